/*
 * Fills the same title, message and button views on each request and stores the caller's listener,
 * so one instance can serve different prompts. The latest show call decides the texts and which
 * listener hears the next click. One-button mode hides the cancel button together with its
 * divider.
 */
package cn.melvirio.aframework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.listener.DefaultHintDialogListener;
import cn.melvirio.medicine.salesman.R;

/**
 * Hint dialog with a title, a message and one (showHintDialog1) or two (showHintDialog2) buttons.
 * A button first closes the dialog, then tells the listener.
 */
public class DefaultHintDialog extends BaseDialog {

    public TextView tv_hint_title;
    public TextView tv_hint_message;
    public TextView tv_hint_cancel;
    public TextView tv_hint_confirm;
    private View v_hint_divider;
    private DefaultHintDialogListener listener;

    public DefaultHintDialog(Context context) {
        super(context);
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.af_dialog_default_hint, null);
        tv_hint_title = view.findViewById(R.id.tv_hint_title);
        tv_hint_message = view.findViewById(R.id.tv_hint_message);
        tv_hint_cancel = view.findViewById(R.id.tv_hint_cancel);
        tv_hint_confirm = view.findViewById(R.id.tv_hint_confirm);
        v_hint_divider = view.findViewById(R.id.v_hint_divider);
        tv_hint_cancel.setOnClickListener(this);
        tv_hint_confirm.setOnClickListener(this);
        return initCenterToastDialog(view, context);
    }

    @Override
    public void onClick(View v) {
        // Closes before notifying, so a listener can open this same dialog again with new texts.
        dismissDialog();
        if (listener == null) {
            return;
        }
        // Views are compared by identity; this works because they are the instances found in
        // initDialog.
        if (v == tv_hint_confirm) {
            listener.clickConfirmButton();
        } else if (v == tv_hint_cancel) {
            listener.clickCancelButton();
        }
    }

    // 单个按钮
    public void showHintDialog1(String confirmText, String title, String message, DefaultHintDialogListener listener) {
        // Passing null as cancelText is what selects single-button mode.
        show(null, confirmText, title, message, listener);
    }

    // 两个按钮，默认标题和按钮文字
    public void showHintDialog2(CharSequence message, DefaultHintDialogListener listener) {
        // Fixed Chinese texts are used for cancel, confirm and title.
        showHintDialog2("取消", "确定", "温馨提示", message, listener);
    }

    public void showHintDialog2(String cancelText, String confirmText, String title, CharSequence message, DefaultHintDialogListener listener) {
        show(cancelText, confirmText, title, message, listener);
    }

    // cancelText为null时只有确定按钮
    private void show(String cancelText, String confirmText, String title, CharSequence message, DefaultHintDialogListener listener) {
        this.listener = listener;
        tv_hint_title.setText(title);
        tv_hint_message.setText(message);
        tv_hint_confirm.setText(confirmText);
        // One visibility value drives both the cancel button and the divider, so the divider never
        // shows beside a lone confirm button.
        int cancelVisibility = cancelText == null ? View.GONE : View.VISIBLE;
        tv_hint_cancel.setText(cancelText);
        tv_hint_cancel.setVisibility(cancelVisibility);
        v_hint_divider.setVisibility(cancelVisibility);
        showDialog();
    }
}
