/*
 * Provides a centered dialog for typing an integer quantity, with the packing ratio as the step
 * size. The showInputCountDialog overloads fill in a default max of Integer.MAX_VALUE and isBuyYHQ
 * false, then store ratio, max and isBuyYHQ and show the field with the keyboard forced open. On
 * confirm, onClick checks the typed number against the minimum, the maximum and the ratio step.
 * Any adjustment is written back into the field and the dialog stays open. Only a value that
 * passes every check reaches the listener as callback code 1, followed by dismissal. Cancel only
 * dismisses.
 */
package cn.melvirio.medicine.salesman.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.medicine.salesman.R;

import java.math.BigDecimal;

public class InputCountDialog extends BaseDialog {
    private EditText et_count;
    private TextView tv_cancel, tv_confirm;

    public InputCountDialog(Context context, OnCallbackListener onCallbackListener) {
        super(context, onCallbackListener);
    }
    /**
     * Defaults to no limit; showInputCountDialog replaces it, with negative values clamped to 0.
     */
    private int max= Integer.MAX_VALUE;
    private int ratio;  // 打包比例
    private boolean isBuyYHQ;//买优惠券

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_input_count, null);
        et_count = (EditText) view.findViewById(R.id.et_count);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);
        return initCenterToastDialog(view, context);
    }

    @Override
    public void onClick(View v) {
        // Any other click, such as cancel, falls through the switch to dismissDialog.
        switch (v.getId()) {
            case R.id.tv_confirm:
                if (AtyUtils.isTextEmpty(et_count)) {
                    AtyUtils.showShort(context, et_count.getHint(), true);
                    return;
                }
                String count = AtyUtils.getText(et_count);
                // A number too long for an int is refused with the hint, as an empty field is.
                try {
                    Integer.parseInt(count);
                } catch (NumberFormatException e) {
                    AtyUtils.showShort(context, et_count.getHint(), true);
                    return;
                }
                // When isBuyYHQ is false, values below ratio are replaced by ratio. Example: ratio
                // 10 and input 4 change the field to 10 and show a toast.
                if(!isBuyYHQ) {
                    if (Integer.parseInt(count)<this.ratio) {
                        et_count.setText(String.valueOf(this.ratio));
                        AtyUtils.showShort(context, "输入的数量最小为中包装(" + this.ratio + ")", true);
                        return;
                    }
                }
                // A ratio of 0 becomes 1 here, after the minimum check, so with ratio 0 every
                // non-negative input passes that check. The field keeps the value 1 afterwards.
                if(ratio==0) {
                    this.ratio=1;
                }
                BigDecimal[] bigDecimals =new BigDecimal(count).divideAndRemainder(new BigDecimal(String.valueOf(this.ratio)));
                // Above max, the field is set to the largest multiple of ratio not over max.
                // Example: max 35 and ratio 10 give 30.
                if(!isBuyYHQ&&Integer.parseInt(count)> max) {
                    BigDecimal[] bigDecimal_max =new BigDecimal(max).divideAndRemainder(new BigDecimal(String.valueOf(this.ratio)));
                    String max_num = new BigDecimal(String.valueOf(this.ratio)).multiply(bigDecimal_max[0]).toString();
                    AtyUtils.showShort(context, "商品数量不足,最大数量为:" + max_num, true);
                    et_count.setText(max_num);
                    return;
                }
                else if(Integer.parseInt(bigDecimals[1].toString())!=0){
                    String c_count = new BigDecimal(String.valueOf(this.ratio)).multiply(bigDecimals[0]).toString();
                    et_count.setText(c_count);
                    return;
                }
                if (onCallbackListener != null) {
                    onCallbackListener.onCallback(1, count);
                }
                break;
        }
        dismissDialog();
    }

    public void showInputCountDialog(int num, int ratio) {
        showInputCountDialog(num,ratio,Integer.MAX_VALUE);
    }

    public void showInputCountDialog(int num, int ratio, boolean isBuyYHQ) {
        showInputCountDialog(num,ratio,Integer.MAX_VALUE,isBuyYHQ);
    }

    public void showInputCountDialog(int num,int ratio,int max) {
        showInputCountDialog(num,ratio,max,false);
    }

    /**
     * Stores ratio and max before showing the dialog. isBuyYHQ is stored last, but it is read only
     * when confirm is pressed, so the order does not matter.
     */
    public void showInputCountDialog(int num,int ratio,int max,boolean isBuyYHQ) {
        this.ratio=ratio;
        try {
            this.max = Integer.valueOf(max);
            if(this.max<0) {
                this.max=0;
            }
        } catch (Exception e) {
            this.max=0;
        }
        showDialog();
        // Prefills the field with num as text, then focuses it and forces the soft keyboard open.
        et_count.setText(num + "");
        et_count.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        this.isBuyYHQ =isBuyYHQ;
    }
}
