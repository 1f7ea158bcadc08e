/*
 * Shows one customer's bill for a date range and hosts a fragment that loads the data and reports
 * totals back through setCustomerBillInfo. The customer record arrives as a serializable intent
 * extra. Both dates start as today and live as strings in beginDate and endDate, which the click
 * handler, the dialogs' callback and the end dialog's dismiss listener all share. Picking a start
 * date other than today clears the end date and opens the end dialog at once. Picking an end date,
 * or dismissing that dialog with no end set, refreshes the fragment with the new range.
 */
package cn.melvirio.medicine.salesman.ui.first.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.DatePickerDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.medicine.salesman.base.BaseActivity;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.bean.CustomerBillDetails;
import cn.melvirio.medicine.salesman.bean.CustomerBillList;
import cn.melvirio.medicine.salesman.ui.first.fragment.CustomerBillDetailsFragment;

import java.util.Date;

// 客户账单详情
public class CustomerBillDetailsActivity extends BaseActivity implements OnClickListener, OnCallbackListener {

	/**
	 * Customer record from the intent; its enterpriseName becomes the title and its khId is handed
	 * to the fragment.
	 */
	private CustomerBillList item;
	private TextView tv_start_time, tv_end_time, tv_user_price, tv_order_count;
	private View line_start, line_end, line;
	
	private CustomerBillDetailsFragment fragment;
	private DatePickerDialog dialogStart, dialogEnd;
	/**
	 * Dates in the string format that long2Str(..., false) produces; an empty endDate marks a
	 * range still waiting for its end.
	 */
	private String beginDate = "", endDate = "";
	
	@Override
	public void initIntent(Intent intent) {
		item = (CustomerBillList) intent.getSerializableExtra("item");
		if (item == null) {
			// Closes the screen when no record came in, since both the title and the fragment read
			// from it.
			finish();
		}
	}

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setTitle(item.enterpriseName).setBackImage(R.drawable.back_black).create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_customer_bill_details);
	}

	@Override
	public void initView() {
		super.initView();
		// The numbers 1 and 2 given to the two dialogs match the flags that onCallback branches
		// on.
		dialogStart = new DatePickerDialog(mActivity, this, 1);
		dialogStart.setCanShowPreciseTime(false);
		dialogEnd = new DatePickerDialog(mActivity, this, 2);
		dialogEnd.setCanShowPreciseTime(false);
		// If the end dialog closes without a pick after the start changed, endDate is still empty,
		// so the range collapses to the single start day and the fragment is refreshed with it.
		dialogEnd.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (TextUtils.isEmpty(endDate)) {
					endDate = beginDate;
					tv_end_time.setText(endDate);
					if (fragment != null) {
						fragment.refreshByDate(beginDate, endDate);
					}
				}
			}
		});

		tv_start_time = (TextView) findViewById(R.id.tv_start_time);
		line_start = findViewById(R.id.line_start);
		tv_end_time = (TextView) findViewById(R.id.tv_end_time);
		line_end = findViewById(R.id.line_end);
		line = findViewById(R.id.line);
		tv_user_price = (TextView) findViewById(R.id.tv_user_price);
		tv_order_count = (TextView) findViewById(R.id.tv_order_count);

		tv_start_time.setOnClickListener(this);
		tv_end_time.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// Both ends begin at today, so the first load covers one day.
		beginDate = endDate = DatePickerDialog.long2Str(System.currentTimeMillis(), false);
		tv_start_time.setText(beginDate);
		tv_end_time.setText(endDate);

		fragment = CustomerBillDetailsFragment.getInstance(item.khId, beginDate, endDate);
		mFragmentManager.beginTransaction().replace(R.id.rl_fragment, fragment).commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_start_time:
			// The start may be chosen from about fifty years back up to now.
			dialogStart.initData(AtyUtils.getDateBefore(new Date(), 50 * 365).getTime(), System.currentTimeMillis());
			dialogStart.showDatePickerDialog("开始时间", beginDate);
			break;
		case R.id.tv_end_time:
			// The end dialog's lower bound is the current start, so the end cannot fall before it.
			dialogEnd.initData(DatePickerDialog.str2Long(beginDate, false), System.currentTimeMillis());
			dialogEnd.showDatePickerDialog("结束时间", endDate);
			break;
		}
	}

	@Override
	public void onCallback(int flag, Object... values) {
		if (flag == 1) {
			beginDate = (String) values[0];
			tv_start_time.setText(beginDate);
			// A start of today leaves no later end to choose, so flag 2 is re-entered with the
			// same value to set the end and refresh. Example: a start of today gives the range
			// today–today. Any other start empties the end and opens the end dialog.
			if (TextUtils.equals(beginDate, DatePickerDialog.long2Str(System.currentTimeMillis(), false))) {
				onCallback(2, values);
			} else {
				endDate = "";
				tv_end_time.setText(endDate);
				onClick(tv_end_time);
			}
		} else if (flag == 2) {
			endDate = (String) values[0];
			tv_end_time.setText(endDate);
			if (fragment != null) {
				fragment.refreshByDate(beginDate, endDate);
			}
		}
	}

	/**
	 * A null result shows zero orders and zero spending rather than leaving the old figures.
	 */
	public void setCustomerBillInfo(CustomerBillDetails billDetails) {
		if (billDetails != null) {
			tv_order_count.setText("总购买" + billDetails.totalOrderCount + "笔");
			tv_user_price.setText("在线消费¥ " + billDetails.onlineFee);
		} else {
			tv_order_count.setText("总购买0笔");
			tv_user_price.setText("在线消费¥ 0.00");
		}
	}
}
