/*
 * Shows platform customers in CustomerCenterFragment2, filtered by a search keyword and by a
 * province and city chosen in AreaScreeningDialog. The keyboard's search action is routed through
 * onClick on the search button. That way both paths share the fast-click guard and the hiding of
 * the keyboard. Each filter reaches the fragment on its own call, refreshByKey or refreshByArea,
 * and the fragment can report a total through setCustomerCount.
 */
package cn.melvirio.medicine.salesman.ui.first.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.FastClickUtil;
import cn.melvirio.medicine.salesman.base.BaseActivity;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.dialog.AreaScreeningDialog;
import cn.melvirio.medicine.salesman.ui.first.fragment.CustomerCenterFragment2;

public class CustomerCenterActivity2 extends BaseActivity implements OnEditorActionListener, OnClickListener {

	private TextView tv_customer_count, tv_search, tv_drawer_type;
	private EditText et_search;
	
	private AreaScreeningDialog screeningDialog;
	private CustomerCenterFragment2 fragment;
	
	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setTitle("平台客户").setBackImage(R.drawable.back_black).create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_customer_center2);
	}

	@Override
	public void initView() {
		super.initView();
		tv_customer_count = (TextView) findViewById(R.id.tv_customer_count);
		et_search = (EditText) findViewById(R.id.et_search);
		tv_search = (TextView) findViewById(R.id.tv_search);
		tv_drawer_type = (TextView) findViewById(R.id.tv_drawer_type);
		et_search.setOnEditorActionListener(this);
		tv_search.setOnClickListener(this);
		tv_drawer_type.setOnClickListener(this);
		// Flag -1 carries province and city. Both empty means the whole country and an empty city
		// means the whole province. The choice is logged and then passed to the fragment.
		screeningDialog = new AreaScreeningDialog(mActivity, new OnCallbackListener() {
			@Override
			public void onCallback(int flag, Object... values) {
				if (flag == -1) {
					String province = (String) values[0];
					String city = (String) values[1];
					if (TextUtils.isEmpty(province) && TextUtils.isEmpty(city)) {
						AtyUtils.i("区域筛选", "全国");
					} else if (TextUtils.isEmpty(city)) {
						AtyUtils.i("区域筛选", "省份：" + province);
					} else {
						AtyUtils.i("区域筛选", "省份：" + province + "城市" + city);
					}
					if (fragment != null) {
						fragment.refreshByArea(province, city);
					}
				}
			}
		});
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (v.getId() == R.id.et_search && actionId == EditorInfo.IME_ACTION_SEARCH) {
			// Forwards to the search button's handler instead of searching directly, so repeated
			// presses are throttled like taps.
			onClick(tv_search);
			return true;
		}
		return false;
	}

	@Override
	public void initData() {
		fragment = new CustomerCenterFragment2();
		mFragmentManager.beginTransaction().replace(R.id.rl_fragment, fragment).commit();
	}

	@Override
	public void onClick(View v) {
		// Taps that come too soon after the previous one, as judged by FastClickUtil, are dropped
		// for both search and area buttons.
		if (FastClickUtil.isFastClick()) {
			return;
		}
		if (v.getId() == R.id.tv_search) {
			String search = AtyUtils.getText(et_search);
			if (fragment != null) {
				fragment.refreshByKey(search);
			}
			hideSoftKeyboard();
		} else if (v.getId() == R.id.tv_drawer_type) {
			screeningDialog.showDialog();
		}
	}

	/**
	 * Skips the update while the count view is not yet bound.
	 */
	public void setCustomerCount(int count) {
		if (tv_customer_count != null) {
			tv_customer_count.setText("客户总数：" + count);
		}
	}
}
