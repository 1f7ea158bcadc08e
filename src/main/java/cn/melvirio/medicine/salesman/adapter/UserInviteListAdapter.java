/*
 * Binds invited users to list rows showing name, join time, sales and income. Tapping a row opens
 * a detail dialog for that user.
 */
package cn.melvirio.medicine.salesman.adapter;

import android.view.View;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.FastClickUtil;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.bean.InviteUserList;
import cn.melvirio.medicine.salesman.dialog.UserInviteListDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class UserInviteListAdapter extends BaseQuickAdapter<InviteUserList, BaseViewHolder> {

	public UserInviteListAdapter(int layoutResId, List<InviteUserList> data) {
		// A layoutResId of 0 selects the default invite row layout.
		super(layoutResId == 0 ? R.layout.item_user_invite_list : layoutResId, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, final InviteUserList item) {
		helper.setText(R.id.tv_user_name, item.userName);
		helper.setText(R.id.tv_add_time, item.createDate);
		// Both sales and amount go through AtyUtils.get2Point before they are shown.
		helper.setText(R.id.tv_user_sales, AtyUtils.get2Point(item.sales));
		helper.setText(R.id.tv_user_amount, AtyUtils.get2Point(item.amount));
		helper.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (FastClickUtil.isFastClick()) {
					return;
				}
				// Each accepted tap builds a new dialog for this row's item. Taps that
				// FastClickUtil reports as too quick are dropped.
				new UserInviteListDialog(mContext).showUserInviteListDialog(item);
			}
		});
	}
}
