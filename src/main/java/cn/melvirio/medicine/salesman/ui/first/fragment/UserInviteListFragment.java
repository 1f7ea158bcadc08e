/*
 * Builds on InviteUserListFragment but supplies its own adapter, top layout, endpoint and request
 * parameters. It pages ten entries per request, using the inherited type and page index.
 */
package cn.melvirio.medicine.salesman.ui.first.fragment;

import android.os.Bundle;

import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.adapter.UserInviteListAdapter;
import cn.melvirio.medicine.salesman.bean.InviteUserList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Map;

public class UserInviteListFragment extends InviteUserListFragment {

    /**
     * Stores type under the key "type" in the arguments; setParams sends the inherited type field,
     * not this bundle value directly.
     */
    public static UserInviteListFragment getInstance(int type) {
        UserInviteListFragment fragment = new UserInviteListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public BaseQuickAdapter<InviteUserList, BaseViewHolder> initAdapter() {
        return new UserInviteListAdapter(0, dataList);
    }

    @Override
    public String setUrl() {
        return "https://server.example/rest/ywIncomeList";
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = API.getParams("userId", API.getUserId());
        // type and pageindex are both inherited fields, so a request for page 3 sends pageNo "3"
        // together with pageSize "10".
        params.put("type", type + "");
        params.put("pageNo", pageindex + "");
        params.put("pageSize", "10");
        return params;
    }

    @Override
    protected int getTopView() {
        return R.layout.item_user_invite_list;
    }

}
