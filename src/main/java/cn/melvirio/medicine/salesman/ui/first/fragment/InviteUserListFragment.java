/*
 * Shows a paged list of invited users from the userInviteList endpoint, ten rows per page, keyed
 * by the current user, whose ID is sent as id. For a successful response, fastjson extracts the
 * data array, and a lazily created, reused Gson converts it into InviteUserList rows. initTopView
 * adds a header above the list, built from the layout that getTopView returns, and subclasses can
 * override getTopView to use another layout.
 */
package cn.melvirio.medicine.salesman.ui.first.fragment;

import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.medicine.salesman.base.BaseRecyclerFragment;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.adapter.InviteUserListAdapter;
import cn.melvirio.medicine.salesman.bean.InviteUserList;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

public class InviteUserListFragment extends BaseRecyclerFragment<InviteUserList> {

	public static InviteUserListFragment getInstance(int type) {
		InviteUserListFragment fragment = new InviteUserListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void initArguments(Bundle bundle) {
		// The type is read from the arguments with 0 as the default and kept in a protected field
		// that subclasses can reach.
		type = bundle.getInt("type", 0);
	}

	protected int type;

	@Override
	public String setUrl() {
		return "https://server.pharmacy-shop.example/rest/userInviteList";
	}

	@Override
	public RecyclerView.LayoutManager initLayoutManager() {
		return new LinearLayoutManager(mActivity);
	}

	@Override
	public BaseQuickAdapter<InviteUserList, BaseViewHolder> initAdapter() {
		return new InviteUserListAdapter(0, dataList);
	}

	@Override
	public Map<String, String> setParams() {
		// The user ID is sent under the key id here, not userId.
		Map<String, String> map = API.getParams("id", API.getUserId());
		map.put("pageNo", pageindex + "");
		map.put("pageSize", "10");
		return map;
	}

	private Gson gson;

	@Override
	public List<InviteUserList> filterResponse(String result) {
		AtyUtils.i("收益列表", result);
		if (API.filterJson(result)) {
			JSONObject jsonObject = JSON.parseObject(result);
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			// The Gson instance is created on the first parse and reused for later pages.
			if (gson == null) {
				gson = new Gson();
			}
			// The anonymous TypeToken subclass carries the generic List<InviteUserList> type,
			// which a plain class literal cannot express.
			return gson.fromJson(jsonArray.toString(), new TypeToken<List<InviteUserList>>() {
			}.getType());
		}
		return null;
	}

	protected View topView;

	@Override
	public void initTopView() {
		// Any earlier header is removed first, so calling initTopView again replaces it instead of
		// stacking a second one.
		if (topView != null) {
			topLayout.removeView(topView);
			topView = null;
		}
		topView = View.inflate(mActivity, getTopView(), null);
		// The header reuses the row layout, so it is given a lighter gray background and its
		// bottom line is hidden.
		topView.findViewById(R.id.ll_user_info).setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorBgLighterGray));
		topView.findViewById(R.id.line_bottom).setVisibility(View.GONE);
		topLayout.addView(topView);
	}

	protected int getTopView() {
		return R.layout.item_invite_user_list;
	}

}
