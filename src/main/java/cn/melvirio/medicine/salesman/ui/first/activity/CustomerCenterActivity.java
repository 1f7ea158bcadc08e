/*
 * Lists the salesman's customers with a search box and picks one of two fragment types by the
 * identity status that CommonUtil returns. The status is read in initTitlebar and reused by
 * initData and searchCustomer, so the titlebar must be built before those run. Statuses 1, 2, 5
 * and 6 get the title "代客下单" and CustomerCenterFragment3; any other status gets "我的客户" and
 * CustomerCenterFragment. The keyboard's search action sends the field text to whichever fragment
 * exists, and the fragments can report a total through setCustomerCount.
 */
package cn.melvirio.medicine.salesman.ui.first.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.medicine.salesman.base.BaseActivity;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.ui.first.fragment.CustomerCenterFragment;
import cn.melvirio.medicine.salesman.ui.first.fragment.CustomerCenterFragment3;
import cn.melvirio.medicine.utils.CommonUtil;

public class CustomerCenterActivity extends BaseActivity implements OnEditorActionListener {

	public int status;
	private TextView tv_customer_count;
	private EditText et_search;
	
	private CustomerCenterFragment fragment;
	private CustomerCenterFragment3 fragment3;
	
	@Override
	public BaseTitlebar initTitlebar() {
		status = CommonUtil.getIdentityStatus(this);
		return new DefaultTitlebar.Builder(this).setTitle(status == 1 || status == 2 || status == 5 || status == 6 ? "代客下单" : "我的客户").setBackImage(R.drawable.back_black).create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_customer_center);
	}

	@Override
	public void initView() {
		super.initView();
		tv_customer_count = (TextView) findViewById(R.id.tv_customer_count);
		et_search = (EditText) findViewById(R.id.et_search);
		et_search.setOnEditorActionListener(this);
	}

	@Override
	public void initData() {
		if (status == 1 || status == 2 || status == 5 || status == 6) {
			fragment3 = new CustomerCenterFragment3();
		} else {
			fragment = new CustomerCenterFragment();
		}
		// Only one of the two fragments is created, so the same status test must pick the non-null
		// one here.
		mFragmentManager.beginTransaction().replace(R.id.rl_fragment, status == 1 || status == 2 || status == 5 || status == 6 ? fragment3 : fragment).commit();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Returning true consumes the search action; other actions and other views fall back to
		// default handling.
		if (v.getId() == R.id.et_search && actionId == EditorInfo.IME_ACTION_SEARCH) {
			searchCustomer(AtyUtils.getText(et_search));
			hideSoftKeyboard();
			return true;
		}
		return false;
	}
	
	private void searchCustomer(String search) {
		if (status == 1 || status == 2 || status == 5 || status == 6) {
			// Each branch checks its own fragment, because the one for the other status group is
			// never created.
			if (fragment3 != null) {
				fragment3.refreshByKey(search);
			}
		} else {
			if (fragment != null) {
				fragment.refreshByKey(search);
			}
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
