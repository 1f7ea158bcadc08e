/*
 * Shows a user's profile as label/value rows, with labels taken from R.array.customerKey4 by
 * position. The id extra is required, and initData asks UserInfoPresenter for the profile with
 * null, true and that id. The presenter calls back setUserInfo, which builds eight values and an
 * adapter over them. Each row also carries a binding status label, shown only on the second row.
 */
package cn.melvirio.medicine.salesman.ui.first.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.medicine.salesman.base.BaseActivity;
import cn.melvirio.medicine.bean.UserInfo;
import cn.melvirio.medicine.presenter.UserInfoPresenter;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.view.UserInfoView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.ArrayList;
import java.util.List;

// 获取到的客户信息详情
public class CustomerInfo3Activity extends BaseActivity<UserInfoPresenter> implements UserInfoView {

	private RecyclerView recyclerView;
	private String[] customerKey;
	private String id;

	@Override
	public void initIntent(Intent intent) {
		id = intent.getStringExtra("id");
		if (TextUtils.isEmpty(id)) {
			finish();
		}
	}

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setTitle("客户详情").setBackImage(R.drawable.back_black).create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		recyclerView = new RecyclerView(mActivity);
		setContent(recyclerView);
	}

	@Override
	public void initView() {
		super.initView();
		recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
		ListItemDecoration lid = new ListItemDecoration(mActivity);
		lid.setDecorationColorRes(R.color.colorWhite);
		lid.setDecorationHeightRes(R.dimen.padding_normal);
		recyclerView.addItemDecoration(lid);
		int padding = AtyUtils.dip2px(mActivity, 12f);
		recyclerView.setPadding(padding, padding, padding, padding);
		recyclerView.setBackgroundColor(Color.WHITE);
	}

	@Override
	public UserInfoPresenter initPresenter() {
		return new UserInfoPresenter();
	}

	@Override
	public void onAttachView() {
		mPresenter.onAttach(this);
	}

	@Override
	public void initData() {
		mPresenter.getUserInfo(null, true, id);
	}

	@Override
	public void setUserInfo(UserInfo userInfo) {
		if (userInfo != null) {
			customerKey = getResources().getStringArray(R.array.customerKey4);
			// The order of the adds must match customerKey4, because row position selects the
			// label.
			List<String> list = new ArrayList<>();
			list.add(userInfo.loginName);
			list.add(userInfo.phone);
			list.add(userInfo.bcUserType);
			list.add(userInfo.enterpriseName);
			list.add(userInfo.trueName);
			// Province, city and country are joined with no separator; a null part shows as the
			// text "null" through Java string concatenation.
			list.add(userInfo.province + userInfo.city + userInfo.country);
			list.add(userInfo.createDate);
			list.add(userInfo.inviteUserName);

			recyclerView.setAdapter(new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_customer_details2, list) {
				@Override
				protected void convert(BaseViewHolder holder, String item) {
					int pos = holder.getLayoutPosition();
					holder.setText(R.id.tv_customer_key, customerKey[pos]);
					holder.setText(R.id.tv_customer_value, item);
					// An empty value reads "未绑定" and any other value reads "已绑定". setGone then
					// shows this label only at position 1, the phone row.
					holder.setText(R.id.tv_status, TextUtils.isEmpty(item) ? "未绑定" : "已绑定");
					holder.setGone(R.id.tv_status, pos == 1);
				}
			});
		}
	}
}
