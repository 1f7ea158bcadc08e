/*
 * Shows a centred prompt with a message text, a confirm button, a refuse button and a close icon.
 * Confirm calls back with 1 and refuse with 0; the close icon falls through the switch with no
 * callback. Every click on any of the three closes the dialog. The show methods write into views
 * found in initDialog, so they need the dialog's views to exist first.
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

public class HintMessageDialog extends BaseDialog {

    private TextView tv_content, tv_confirm,tv_jujue;
    private ImageView tv_cancel;

    public HintMessageDialog(Context context, OnCallbackListener onCallbackListener) {
        super(context, onCallbackListener);
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_hint_msg, null);
        tv_content = view.findViewById(R.id.tv_content);
        tv_confirm = view.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        tv_jujue = view.findViewById(R.id.tv_jujue);
        tv_jujue.setOnClickListener(this);
        return initCenterToastDialog(view, context);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                if (onCallbackListener != null){
                    onCallbackListener.onCallback(1);
                }
                break;
            case R.id.tv_jujue:
                if (onCallbackListener != null){
                    onCallbackListener.onCallback(0);
                }
                break;
        }
        // Dismissal sits outside the switch, so it also runs for the close icon, which has no case
        // of its own.
        dismissDialog();
    }

    /** 显示提示框 */
    public void showHintMsgDialog(String reLoginContent) {
        tv_content.setText(reLoginContent);
        showDialog();
    }

    public void showHintMsgDialog(String reLoginContent, int gone) {
        tv_content.setText(reLoginContent);
        // The value goes straight to setVisibility, so callers pass View.VISIBLE, INVISIBLE or
        // GONE. The one-argument overload never resets it, so a hidden refuse button stays hidden
        // on later showings.
        tv_jujue.setVisibility(gone);
        showDialog();
    }
}
