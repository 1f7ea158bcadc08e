/*
 * Shows a merchant's details as label/value rows in a RecyclerView that is the whole screen
 * content. The ids come as intent extras, and initData asks CustomerDetailsPresenter for the
 * details. The presenter answers through one of two CustomerDetailsView callbacks. Each callback
 * builds a string list and pairs row n with entry n of a string-array resource. setCustomerDetails
 * shows general fields; setCustomerDetails3 shows date fields colored by MyUtils.compareDate, with
 * a copy button on the final row.
 */
package cn.melvirio.medicine.salesman.ui.first.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.FastClickUtil;
import cn.melvirio.medicine.salesman.base.BaseActivity;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.bean.CustomerDetails;
import cn.melvirio.medicine.salesman.presenter.CustomerDetailsPresenter;
import cn.melvirio.medicine.salesman.view.CustomerDetailsView;
import cn.melvirio.medicine.utils.MyUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.ArrayList;
import java.util.List;

// 商家详情
public class CustomerDetailsActivity extends BaseActivity<CustomerDetailsPresenter> implements CustomerDetailsView {

	private RecyclerView recyclerView;
	/**
	 * Row labels, reloaded by each callback before it sets its adapter; index n labels list entry
	 * n.
	 */
	private String[] customerKey;
	private String id, userId;
	
	@Override
	public void initIntent(Intent intent) {
		id = intent.getStringExtra("id");
		userId = intent.getStringExtra("userId");
		// Only id is required; userId is passed to the presenter as it came, possibly null.
		if (TextUtils.isEmpty(id)) {
			finish();
		}
	}

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setTitle("商家详情").setBackImage(R.drawable.back_black).create();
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
	public CustomerDetailsPresenter initPresenter() {
		return new CustomerDetailsPresenter();
	}

	@Override
	public void onAttachView() {
		mPresenter.onAttach(this);
	}

	@Override
	public void initData() {
		mPresenter.getCustomerDetails(userId, id);
	}

	@Override
	public void setCustomerDetails(CustomerDetails details) {
		if (details != null) {
			// The order of the adds below must match R.array.customerKey, so adding or moving a
			// field means editing that array too.
			customerKey = getResources().getStringArray(R.array.customerKey);
			List<String> list = new ArrayList<>();
			list.add(details.wangldwid);
			list.add(details.wangldwbh);
			list.add(details.wangldwmc);
			list.add(details.lxr);
			list.add(details.lxdh);
			list.add(details.fq);
			list.add(details.fl);
			list.add(details.lxdz);
			list.add(details.shr);
			list.add(details.shdh);
			list.add(details.shdz);
			list.add(details.province);
			list.add(details.city);
			list.add(details.country);
			list.add(details.khr);
			list.add(details.khh);
			list.add(details.khzh);
			list.add(details.fr);
			list.add(details.yewy);
			list.add(details.fkfs);
			list.add(details.jyfs);
			list.add(details.zlfw);
			list.add(details.khlx);

			recyclerView.setAdapter(new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_customer_details, list) {
				@Override
				protected void convert(BaseViewHolder holder, String item) {
					// The layout position doubles as the label index, which holds because no
					// header is added to this adapter.
					int pos = holder.getLayoutPosition();
					holder.setText(R.id.tv_customer_key, customerKey[pos]);
					holder.setText(R.id.tv_customer_value, item);
				}
			});
		}
	}

	@Override
	public void setCustomerDetails3(CustomerDetails details) {
		if (details != null) {
			customerKey = getResources().getStringArray(R.array.customerKey3);
			List<String> list = new ArrayList<>();
			// The order here, including endDate5 before endDate4, decides which label from
			// customerKey3 each value gets.
			list.add(details.endDate1);
			list.add(details.endDate2);
			list.add(details.endDate3);
			list.add(details.endDate5);
			list.add(details.endDate4);
			list.add(details.endDate6);
			list.add(details.endDate8);
			list.add(details.wangldwid);
			
			recyclerView.setAdapter(new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_customer_details3, list) {
				@Override
				protected void convert(BaseViewHolder holder, String item) {
					int pos = holder.getLayoutPosition();
					holder.setText(R.id.tv_customer_key, customerKey[pos]);
					holder.setText(R.id.tv_customer_value, item);
					// The last row, wangldwid, always uses the normal text color. Other rows use
					// it when compareDate(item) is true and turn theme red otherwise.
					holder.setTextColor(R.id.tv_customer_value, 
							getResources().getColor(pos == mData.size() - 1 || MyUtils.compareDate(item) ?
									R.color.colorText : R.color.colorThemeRed));
					// setGone shows the copy button only when the condition is true, so only the
					// final row gets one.
					holder.setGone(R.id.tv_copy, pos == mData.size() - 1);
					holder.getView(R.id.tv_copy).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (FastClickUtil.isFastClick()) {
								return;
							}
							// Copies this row's value, which on the only visible button is
							// wangldwid.
							AtyUtils.copyText(mActivity, item);
						}
					});
				}
			});
		}
	}
}
