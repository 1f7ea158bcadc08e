/*
 * Shows a bottom dialog with a text wheel: initDialog inflates the layout and wires both buttons,
 * showStringWheelDialog loads a title and items and shows it, and onClick reports the picked
 * index. The type given at construction is passed back on each confirm, so one listener can tell
 * several wheels apart.
 */
package cn.melvirio.aframework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.medicine.salesman.R;

import java.util.List;

/**
 * Wheel of texts at the bottom of the screen. Confirm reports onCallback(type, index).
 */
public class StringWheelDialog extends BaseDialog {

    private final int type;
    private TextView tv_wheel_title;
    private NumberPicker np_wheel;

    public StringWheelDialog(Context context, OnCallbackListener onCallbackListener, int type) {
        super(context, onCallbackListener);
        this.type = type;
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.af_dialog_string_wheel, null);
        tv_wheel_title = view.findViewById(R.id.tv_wheel_title);
        np_wheel = view.findViewById(R.id.np_wheel);
        np_wheel.setWrapSelectorWheel(false);
        view.findViewById(R.id.tv_wheel_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_wheel_confirm).setOnClickListener(this);
        return initDialog(view, context, Gravity.BOTTOM, 0, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 0.5f);
    }

    public void showStringWheelDialog(String title, List<String> items) {
        tv_wheel_title.setText(title);
        // The old labels are cleared before the range changes, and the new labels go in only after
        // min and max are set, so labels and range always match. For three items the range becomes
        // 0..2. For an empty list it is 0..0 with no labels, so confirm still reports index 0.
        np_wheel.setDisplayedValues(null);
        np_wheel.setMinValue(0);
        np_wheel.setMaxValue(Math.max(items.size() - 1, 0));
        np_wheel.setDisplayedValues(items.isEmpty() ? null : items.toArray(new String[0]));
        np_wheel.setValue(0);
        showDialog();
    }

    @Override
    public void onClick(View v) {
        // Cancel and confirm both dismiss the dialog, but only confirm reports, with the wheel's
        // current index into the shown list.
        if (v.getId() == R.id.tv_wheel_confirm && onCallbackListener != null) {
            onCallbackListener.onCallback(type, np_wheel.getValue());
        }
        dismissDialog();
    }
}
