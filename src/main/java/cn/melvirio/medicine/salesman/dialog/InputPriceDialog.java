/*
 * Provides a centered dialog for typing a price. The field passes through a money input filter
 * with a digit setting of 2. Confirm hands the entered text to the listener as callback code 1 and
 * dismisses the dialog; an empty field shows its hint and keeps the dialog open. Cancel only
 * dismisses. showInputCountDialog shows the dialog prefilled with a given string and forces the
 * keyboard open.
 */
package cn.melvirio.medicine.salesman.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.utils.MoneyValueFilter;

public class InputPriceDialog extends BaseDialog {
    private EditText et_count;
    private TextView tv_cancel, tv_confirm;

    public InputPriceDialog(Context context, OnCallbackListener onCallbackListener) {
        super(context, onCallbackListener);
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_input_price, null);
        et_count = (EditText) view.findViewById(R.id.et_count);
        // setFilters replaces any filters already on the field, including a maxLength declared in
        // the layout.
        et_count.setFilters(new InputFilter[] {new MoneyValueFilter().setDigits(2)});
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);
        return initCenterToastDialog(view, context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                if (AtyUtils.isTextEmpty(et_count)) {
                    AtyUtils.showShort(context, et_count.getHint(), true);
                    return;
                }
                // The text is passed on unparsed. Callers compare or send it as a string, so "12"
                // and "12.00" stay distinct.
                String count = AtyUtils.getText(et_count);
                if (onCallbackListener != null) {
                    onCallbackListener.onCallback(1, count);
                }
                break;
        }
        dismissDialog();
    }

    /**
     * num is shown as given. A null or empty value leaves the field empty, and confirming then
     * shows the hint instead of calling back.
     */
    public void showInputCountDialog(String num) {
        showDialog();
        et_count.setText(num);
        et_count.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }
}
