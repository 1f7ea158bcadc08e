/*
 * Search results screen for customer goods. initData builds a CustomerGoodsListFragment from the
 * customer id and the keyword and places it in rl_fragment. Later searches and filter choices are
 * pushed into that same fragment through refreshByKey and refreshByScreening, so this screen is
 * never restarted. The fragment field is shared between initData and onClick, and the null checks
 * there cover clicks that come before it exists.
 */
package cn.melvirio.medicine.salesman.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.FastClickUtil;
import cn.melvirio.medicine.salesman.base.BaseActivity;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.SalesmanMainActivity;
import cn.melvirio.medicine.salesman.dialog.GoodsScreeningDialog;
import cn.melvirio.medicine.salesman.ui.first.fragment.CustomerGoodsListFragment;

/**
 * 代客下单 商品搜索结果
 */

public class SearchCustomerGoodsResultActivity extends BaseActivity implements TextView.OnEditorActionListener, View.OnClickListener {

    private EditText et_search;
    private TextView tv_search;
    private TextView tv_drawer_type;//筛选抽屉

    private GoodsScreeningDialog screeningDialog;//商品筛选弹框
    private CustomerGoodsListFragment fragment;

    /**
     * id is required and closes the screen when empty; key may be null and is updated on each new
     * search.
     */
    private String id, key;

    @Override
    public void initIntent(Intent intent) {
        id = intent.getStringExtra("id");
        key = intent.getStringExtra("key");
        if (TextUtils.isEmpty(id)){
            finish();
        }
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitle("代客下单")
                .setBackImage(R.drawable.back_black)
                .setMenuImage(R.drawable.customer_cart)
                .setMenuListener(new BaseTitlebar.OnClickMenuListener() {
                    @Override
                    public void onClickMenu(View v) {
                        startActivity(new Intent(mActivity, SalesmanMainActivity.class).putExtra("index", 2));
                    }
                })
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_search_customer_goods_result);
    }

    @Override
    public void initView() {
        super.initView();
        et_search = (EditText) findViewById(R.id.et_search);
        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_drawer_type = (TextView) findViewById(R.id.tv_drawer_type);

        et_search.setOnEditorActionListener(this);
        tv_search.setOnClickListener(this);
        tv_drawer_type.setOnClickListener(this);

        // A null key leaves the box empty, because TextView shows null as empty text.
        et_search.setText(key);
        // Puts the cursor after the prefilled keyword so typing continues from its end.
        et_search.setSelection(et_search.getText().length());
    }

    @Override
    public void initData() {
        fragment = CustomerGoodsListFragment.getInstance(id, key);
        // replace, not add, so rl_fragment holds only this one fragment.
        mFragmentManager.beginTransaction().replace(R.id.rl_fragment, fragment).commit();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 搜索功能，在输入法的搜索按钮(回车)处理事件
        if (v.getId() == R.id.et_search && actionId == EditorInfo.IME_ACTION_SEARCH) {
            onClick(tv_search);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        if (FastClickUtil.isFastClick()) {
            return;
        }
        if (view.getId() == R.id.tv_search) {
            // Stores the latest text in key, so the field always holds the most recent search.
            key = AtyUtils.getText(et_search);
            // The fragment is null only if this click comes before initData has run.
            if (fragment != null){
                fragment.refreshByKey(key);
            }
            hideSoftKeyboard();
        } else if (view.getId() == R.id.tv_drawer_type) {
            // The dialog is created on the first tap and reused afterwards, with the same callback
            // attached.
            if (screeningDialog == null) {
                screeningDialog = new GoodsScreeningDialog(mActivity, new OnCallbackListener() {
                    @Override
                    public void onCallback(int state, Object... object) {
                        // Only RESULT_OK refreshes the list. The callback expects three Strings in
                        // the order price, level, condition; any other shape would throw a
                        // ClassCastException or an ArrayIndexOutOfBoundsException.
                        if (state == RESULT_OK) {
                            String priceOrder = (String) object[0];
                            String levelOrder = (String) object[1];
                            String conditionOrder = (String) object[2];
                            if (fragment != null){
                                fragment.refreshByScreening(priceOrder, levelOrder, conditionOrder);
                            }
                        }
                    }
                });
            }
            screeningDialog.showDialog();
        }
    }
}
