/*
 * Binds InviteUserList rows into a name, a phone and a formatted creation time, with no click
 * handling.
 */
package cn.melvirio.medicine.salesman.adapter;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.bean.InviteUserList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class InviteUserListAdapter extends BaseQuickAdapter<InviteUserList, BaseViewHolder> {

    /**
     * A layoutResId of 0 selects item_invite_user_list; any other value is used as given.
     */
    public InviteUserListAdapter(int layoutResId, List<InviteUserList> data) {
        super(layoutResId == 0 ? R.layout.item_invite_user_list : layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InviteUserList item) {
        helper.setText(R.id.tv_user_name, item.userName);
        helper.setText(R.id.tv_user_phone, item.phone);
        // createDate is formatted with the pattern yyyy-MM-dd HH:mm, so the shown time goes down
        // to the minute.
        helper.setText(R.id.tv_add_time, AtyUtils.getFormatData(item.createDate, "yyyy-MM-dd HH:mm"));
    }
}
