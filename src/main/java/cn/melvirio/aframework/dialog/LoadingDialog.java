/*
 * Wraps one non-cancelable Dialog with a message line. show can be called repeatedly to change the
 * text; only dismiss closes it.
 */
package cn.melvirio.aframework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.medicine.salesman.R;

/**
 * The loading dialog behind showLoading/dismissLoading of AfActivity and AfFragment.
 */
public class LoadingDialog {

    private final Dialog dialog;
    private final TextView tv_loading_msg;

    public LoadingDialog(Context context) {
        View view = View.inflate(context, R.layout.af_dialog_loading, null);
        tv_loading_msg = view.findViewById(R.id.tv_loading_msg);
        dialog = new Dialog(context, R.style.AfDialog);
        dialog.setContentView(view);
        // Back presses do not close it, so it stays up until dismiss is called.
        dialog.setCancelable(false);
    }

    public void show(CharSequence message) {
        tv_loading_msg.setText(message);
        // A null or empty message hides the text view, leaving the rest of the layout.
        tv_loading_msg.setVisibility(message == null || message.length() == 0 ? View.GONE : View.VISIBLE);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
