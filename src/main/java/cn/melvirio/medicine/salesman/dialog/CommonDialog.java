/*
 * Shows a non-cancelable centered status dialog with an icon, title, content text and one or two
 * buttons, and reports confirm through the OnCallbackListener given at construction.
 * showDialog(int, ...) fills the views that initDialog assigns, so initDialog must have run first.
 */
package cn.melvirio.medicine.salesman.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.medicine.salesman.R;

public class CommonDialog extends BaseDialog {
    private ImageView img_status;
    private TextView tv_status;
    private TextView tv_cancel;
    private TextView tv_confirm;
    private TextView tv_content;

    private String msg_1 = "密码已重置";

    public CommonDialog(Context context, OnCallbackListener onCallbackListener) {
        super(context, onCallbackListener);
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_login_status, null);
        img_status = (ImageView) view.findViewById(R.id.img_status);
        tv_status = (TextView) view.findViewById(R.id.tv_status);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);

        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        Dialog dialog = initCenterToastDialog(view, context);
        // Back presses and outside taps do not close it, so only the buttons end it.
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismissDialog();
                break;
            // Confirm calls back with 1 and a fixed string, then dismisses even when no listener
            // is set; cancel dismisses without any callback.
            case R.id.tv_confirm:
                if (onCallbackListener != null) {
                    onCallbackListener.onCallback(1, "确定");
                }
                dismissDialog();
                break;
        }
    }

    /**
     * Type 1 hides cancel for a single-button prompt and type 2 shows both buttons; both set the
     * icon, title, content and button text. Any other type leaves the views unchanged and just
     * shows the dialog.
     */
    public void showDialog(int showType, String msg, String content, String okStr, int resId) {
        switch (showType) {
            case 1:
                img_status.setImageResource(resId);
                tv_status.setText(msg);
                tv_content.setText(content);
                tv_confirm.setText(okStr);
                tv_cancel.setVisibility(View.GONE);
                tv_confirm.setVisibility(View.VISIBLE);
                break;
            case 2:
                img_status.setImageResource(resId);
                tv_status.setText(msg);
                tv_content.setText(content);
                tv_confirm.setText(okStr);
                tv_cancel.setVisibility(View.VISIBLE);
                tv_confirm.setVisibility(View.VISIBLE);
                break;
        }
        showDialog();
    }


}
