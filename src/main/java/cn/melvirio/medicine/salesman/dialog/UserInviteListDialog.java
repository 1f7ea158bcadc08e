/*
 * Shows an invited user's name, join date, sales and amount in a centred read-only dialog with a
 * close button. showUserInviteListDialog fills the text views from one InviteUserList, formats the
 * two numbers with AtyUtils.get2Point, and opens the dialog.
 */
package cn.melvirio.medicine.salesman.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.bean.InviteUserList;

public class UserInviteListDialog extends BaseDialog {

    private TextView tv_user_name, tv_add_time, tv_user_sales, tv_user_amount, tv_close_dialog;

    public UserInviteListDialog(Context context) {
        super(context);
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_user_invite_list, null);
        tv_user_name = view.findViewById(R.id.tv_user_name);
        tv_add_time = view.findViewById(R.id.tv_add_time);
        tv_user_sales = view.findViewById(R.id.tv_user_sales);
        tv_user_amount = view.findViewById(R.id.tv_user_amount);
        tv_close_dialog = view.findViewById(R.id.tv_close_dialog);
        tv_close_dialog.setOnClickListener(this);
        return initCenterToastDialog(view, context);
    }

    @Override
    public void onClick(View v) {
        // The close button is the only control wired to this handler.
        switch (v.getId()) {
            case R.id.tv_close_dialog:
                dismissDialog();
                break;
        }
    }

    public void showUserInviteListDialog(InviteUserList invite) {
        // A null invite still opens the dialog, showing whatever the text views held from an
        // earlier call or from the layout.
        if (invite != null) {
            tv_user_name.setText(invite.userName);
            tv_add_time.setText(invite.createDate);
            tv_user_sales.setText(AtyUtils.get2Point(invite.sales));
            tv_user_amount.setText(AtyUtils.get2Point(invite.amount));
        }
        showDialog();
    }
}
