/*
 * A bottom confirmation dialog whose message text is set by showContentDialog. Confirm reports
 * onCallback(1, 1). Every click handled here, confirm or cancel, closes the dialog afterwards.
 */
package cn.melvirio.medicine.salesman.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.medicine.salesman.R;

/**
 * 底部弹窗
 */
public class BottomDelDialog extends BaseDialog {
    private TextView tv_cancel;
    private TextView tv_confirm;
    private TextView tv_content;


    public BottomDelDialog(Context context, OnCallbackListener onCallbackListener) {
        super(context, onCallbackListener);
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_bottom_del, null);
        tv_content = view.findViewById(R.id.tv_content);
        tv_confirm = view.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        return initBottomInputMethodDialog(view, context);
    }

    @Override
    public void onClick(View v) {
        // Only confirm notifies the listener. Cancel does nothing beyond the shared dismiss below.
        switch (v.getId()) {
            case R.id.tv_confirm://确定
                if (onCallbackListener!=null){
                    onCallbackListener.onCallback(1,1);
                }
                break;
            case R.id.tv_cancel://取消
                break;
        }
        // Runs after the switch for any click routed here, so the dialog closes whichever button
        // was pressed.
        dismissDialog();
    }

    /**
     * tv_content is only assigned in initDialog, so that must have run before setText here. The
     * text is applied after showDialog is called.
     */
    public void showContentDialog(String content) {
        showDialog();
        tv_content.setText(content);
    }
}
