/*
 * Shows a non-cancelable centered dialog in which the user enters a verification code for a phone
 * number, and reports actions through the OnCallbackListener given at construction. initDialog
 * inflates the layout and stores the views, and showDialog(int, ...) and countDown use those
 * views, so initDialog must have run first. Tapping the request-code label calls back with 1 and
 * starts a 60-second countdown on it. Confirm checks the code and calls back with 2 and the text,
 * leaving the dialog open, while cancel only dismisses.
 */
package cn.melvirio.medicine.salesman.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.medicine.salesman.R;

import java.util.Timer;
import java.util.TimerTask;

public class BindPhoneDialog extends BaseDialog {
    private ImageView img_status;
    private TextView tv_status;
    private TextView tv_cancel;
    private TextView tv_confirm;

    private EditText et_register_code; //验证码
    private TextView tv_register_code; //获取验证码

    private TextView tv_content;

    public BindPhoneDialog(Context context, OnCallbackListener onCallbackListener) {
        super(context, onCallbackListener);
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_bind_phone, null);
        img_status = (ImageView) view.findViewById(R.id.img_status);
        tv_status = (TextView) view.findViewById(R.id.tv_status);
        tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);

        et_register_code = (EditText) view.findViewById(R.id.et_register_code);

        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_register_code = (TextView) view.findViewById(R.id.tv_register_code);
        tv_register_code.setOnClickListener(this);

        tv_content = (TextView) view.findViewById(R.id.tv_content);

        tv_cancel.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        Dialog dialog = initCenterToastDialog(view, context);
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismissDialog();
                break;
            case R.id.tv_confirm:
                if (onCallbackListener != null) {
                    // Empty input shows the field's hint as the message, and anything not exactly
                    // six characters long is rejected before the callback. With no listener set,
                    // no check runs at all.
                    if (AtyUtils.isTextEmpty(et_register_code)) {
                        AtyUtils.showShort(context, et_register_code.getHint(), false);
                        return;
                    }
                    if (AtyUtils.getText(et_register_code).length() != 6) {
                        AtyUtils.showShort(context, "请输入正确的验证码", false);
                        return;
                    }
                    onCallbackListener.onCallback(2, AtyUtils.getText(et_register_code));
                }
                break;
            case R.id.tv_register_code:
                if (onCallbackListener != null) {
                    onCallbackListener.onCallback(1, "获取验证码");
                    // The countdown starts right after the callback, whatever the outcome of the
                    // request.
                    countDown();
                }
                break;
        }
    }

    /**
     * Type 1 shows a single confirm button and puts the phone number into the content line. Type 2
     * shows both buttons and leaves the content text as it was. Any other type changes nothing and
     * just shows the dialog.
     */
    public void showDialog(int showType, String msg, String phoneNum, String okStr, int resId) {
        switch (showType) {
            case 1:
                img_status.setImageResource(resId);
                tv_status.setText(msg);
                tv_confirm.setText(okStr);
                tv_content.setText("填写验证码("+phoneNum+")");
                tv_cancel.setVisibility(View.GONE);
                tv_confirm.setVisibility(View.VISIBLE);
                break;
            case 2:
                img_status.setImageResource(resId);
                tv_status.setText(msg);
                tv_confirm.setText(okStr);
                tv_cancel.setVisibility(View.VISIBLE);
                tv_confirm.setVisibility(View.VISIBLE);
                break;
        }
        showDialog();
    }

    protected int time;

    public void countDown() {
        // Starts only while the label reads the idle text, so a tap during a running countdown
        // does not add a second timer.
        if ("获取验证码".equals(tv_register_code.getText().toString().trim())) {
            time = 60;
            tv_register_code.setEnabled(false);
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Timer ticks run on a background thread, so each update is posted to the
                    // view's UI thread. With time at 60, the first tick, one second in, shows 60s.
                    // After sixty ticks time reaches 0, and the next tick restores the label and
                    // cancels the timer.
                    tv_register_code.post(new Runnable() {
                        @Override
                        public void run() {
                            if (time <= 0) {
                                tv_register_code.setEnabled(true);
                                tv_register_code.setText("获取验证码");
                                tv_register_code.setBackgroundResource(R.drawable.shape_register_code_bg2);
                                timer.cancel();
                            } else {
                                tv_register_code.setEnabled(false);
                                tv_register_code.setText(Integer.toString(time--) + "s");
                                tv_register_code.setBackgroundResource(R.drawable.shape_register_code_bg);
                            }
                        }
                    });
                }
            }, 1000, 1000);
        }
    }
}
