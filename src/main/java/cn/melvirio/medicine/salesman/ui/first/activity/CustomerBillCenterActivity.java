/*
 * Bill center screen that hosts CustomerBillCenterFragment above a search box. The keyboard's
 * search action sends the typed key to that fragment's refreshByKey. setCustomerCount is public so
 * that other code can push a total into the header label.
 */
package cn.melvirio.medicine.salesman.ui.first.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.medicine.salesman.base.BaseActivity;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.ui.first.fragment.CustomerBillCenterFragment;

/**
 * 账单中心
 */
public class CustomerBillCenterActivity extends BaseActivity implements TextView.OnEditorActionListener {

    private TextView tv_customer_count;
    private EditText et_search;

    /**
     * Kept so that searches reach the same instance that initData placed in rl_fragment.
     */
    private CustomerBillCenterFragment fragment;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitle("账单中心")
                .setBackImage(R.drawable.back_black)
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_customer_bill_center);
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
        fragment = new CustomerBillCenterFragment();
        mFragmentManager.beginTransaction()
                .replace(R.id.rl_fragment, fragment)
                .commit();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action from et_search is handled and returns true; any other action
        // returns false and keeps the default behaviour.
        if (v.getId() == R.id.et_search && actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchCustomer(AtyUtils.getText(et_search));
            hideSoftKeyboard();
            return true;
        }
        return false;
    }

    /**
     * 搜索客户
     */
    private void searchCustomer(String key) {
        if (fragment != null) {
            // The key is passed as typed, so an empty box still triggers a refresh with an empty
            // key; a search made before initData creates the fragment is ignored.
            fragment.refreshByKey(key);
        }
    }

    public void setCustomerCount(int count) {
        // A count that arrives before initView has bound the label is dropped; otherwise 12, for
        // example, shows as 客户总数：12.
        if (tv_customer_count != null) {
            tv_customer_count.setText("客户总数：" + count);
        }
    }
}
