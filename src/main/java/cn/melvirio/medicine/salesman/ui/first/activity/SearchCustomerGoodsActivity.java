/*
 * Search entry screen for ordering goods on a customer's behalf. initData asks HotSearchPresenter
 * for popular keywords, and setHotSearch shows them as tappable tags. A tag tap, the search button
 * and the keyboard's search action all lead to startSearch. startSearch opens
 * SearchCustomerGoodsResultActivity with the customer id and the keyword. The title bar's cart
 * menu opens SalesmanMainActivity with index 2.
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

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.FastClickUtil;
import cn.melvirio.aframework.widget.flowlayout.FlowLayout;
import cn.melvirio.aframework.widget.flowlayout.TagAdapter;
import cn.melvirio.aframework.widget.flowlayout.TagFlowLayout;
import cn.melvirio.medicine.salesman.base.BaseActivity;
import cn.melvirio.medicine.bean.HotSearch;
import cn.melvirio.medicine.presenter.HotSearchPresenter;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.SalesmanMainActivity;
import cn.melvirio.medicine.view.HotSearchView;

import java.util.List;

/**
 * 代客下单 搜索
 */

public class SearchCustomerGoodsActivity extends BaseActivity<HotSearchPresenter> implements HotSearchView, TextView.OnEditorActionListener, View.OnClickListener {

    private EditText et_search;
    private TextView tv_search;
    private TagFlowLayout tagLayout;
    /**
     * Required customer id; an empty one closes the screen, otherwise it is forwarded unchanged to
     * the result screen.
     */
    private String id;

    @Override
    public void initIntent(Intent intent) {
        id = intent.getStringExtra("id");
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
        setContent(R.layout.activity_search_customer_goods);
    }

    @Override
    public void initView() {
        super.initView();
        et_search = (EditText) findViewById(R.id.et_search);
        tv_search = (TextView) findViewById(R.id.tv_search);
        tagLayout = (TagFlowLayout) findViewById(R.id.tagLayout);

        // The keyboard action and the button both end in onClick, so they share one fast-click
        // guard and one way of reading the text.
        et_search.setOnEditorActionListener(this);
        tv_search.setOnClickListener(this);
    }

    @Override
    public HotSearchPresenter initPresenter() {
        return new HotSearchPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        mPresenter.getHotSearch();
    }

    @Override
    public void setHotSearch(List<HotSearch> list) {
        // A fresh adapter is set on each call, so a repeated result replaces the tags rather than
        // adding to them; each tag is a TextView inflated from item_hot_search with no parent.
        tagLayout.setAdapter(new TagAdapter<HotSearch>(mActivity, list) {
            @Override
            public View getView(FlowLayout parent, int position, final HotSearch item) {
                TextView tv = (TextView) View.inflate(context, R.layout.item_hot_search, null);
                tv.setText(item.hotSearch);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Skips the tap when FastClickUtil reports a fast repeat, so a quick
                        // double tap does not open two result screens.
                        if (FastClickUtil.isFastClick()) {
                            return;
                        }
                        // A tag searches for its own text directly and ignores whatever is typed
                        // in the box.
                        startSearch(item.hotSearch);
                    }
                });
                return tv;
            }
        });
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 搜索功能，在输入法的搜索按钮(回车)处理事件
        if (v.getId() == R.id.et_search && actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Routed through onClick with tv_search as the view, so the id check there matches;
            // returning true consumes the action.
            onClick(tv_search);
            return true;
        }
        // Other editor actions are not consumed and get their default handling.
        return false;
    }

    @Override
    public void onClick(View v) {
        if (FastClickUtil.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.tv_search) {
            startSearch(AtyUtils.getText(et_search));
        }
    }


    /**
     * A null keyword becomes an empty string, so the result screen always receives a non-null
     * "key" extra; an empty keyword is still searched, not rejected.
     */
    private void startSearch(String hotSearch) {
        if (hotSearch == null) {
            hotSearch = "";
        }
        // The keyboard is hidden before the next screen starts.
        hideSoftKeyboard();
        startActivity(new Intent(mActivity, SearchCustomerGoodsResultActivity.class)
                .putExtra("id", id).putExtra("key", hotSearch));
    }
}
