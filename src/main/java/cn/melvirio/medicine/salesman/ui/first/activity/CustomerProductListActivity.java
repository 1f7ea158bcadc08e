/*
 * Product list screen with a search box and two tabs, 全部 and 主推, each a
 * CustomerProductListFragment made from its tab index. A search from the keyboard or the search
 * button goes through onClick to startSearch. startSearch saves the keyword in the static key and
 * posts a ProductSearchEvent on the event bus.
 */
package cn.melvirio.medicine.salesman.ui.first.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.adapter.ZmPagerAdapter;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.FastClickUtil;
import cn.melvirio.medicine.base.BaseActivity;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.event.ProductSearchEvent;
import cn.melvirio.medicine.salesman.ui.first.fragment.CustomerProductListFragment;

import java.util.ArrayList;
import java.util.List;

import zm.bus.event.BusProvider;

/**
 * 客户端 产品列表 部分
 */
public class CustomerProductListActivity extends BaseActivity implements TextView.OnEditorActionListener, View.OnClickListener {

    private EditText et_search;
    private TextView tv_search;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<String> listTitle;
    private List<Fragment> listFragment;
    /**
     * Static so it can be read without an instance; it outlives the screen, which is why initView
     * resets it.
     */
    public static String key = "";// 搜索的关键字

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_customer_product_list);
    }

    @Override
    public void initView() {
        super.initView();
        // Clears a keyword left over from an earlier visit before any fragment can read it.
        key = "";// 重置搜索关键字
        AtyUtils.setPaddingTop(mActivity, findViewById(R.id.rl_top_bar));
        et_search = findViewById(R.id.et_search);
        tv_search = findViewById(R.id.tv_search);
        // 搜索事件调用
        et_search.setOnEditorActionListener(this);
        tv_search.setOnClickListener(this);
        // tabLayout定义
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    @Override
    public void initData() {
        listTitle = new ArrayList<>();
        listTitle.add("全部");
        listTitle.add("主推");

        listFragment = new ArrayList<>();
        for (int i = 0; i < listTitle.size(); i++) {
            // Tab index i is passed to the fragment: 0 for 全部, 1 for 主推.
            listFragment.add(CustomerProductListFragment.getInstance(i));
        }
        viewPager.setAdapter(new ZmPagerAdapter(mFragmentManager, listFragment, listTitle));
        tabLayout.setupWithViewPager(viewPager);
        // Posted so it runs after the tabs are laid out; AtyUtils.setTabLayoutIndicator then
        // adjusts the indicator with 48 and 48.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                AtyUtils.setTabLayoutIndicator(tabLayout, 48, 48);
            }
        });
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (v.getId()) {
            case R.id.et_search:
                // The keyboard's search action reuses onClick, so it gets the same fast-click
                // guard; it returns true to consume the action, and other actions return false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onClick(tv_search);
                    return true;
                }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (FastClickUtil.isFastClick()) return;
        switch (v.getId()) {
            case R.id.tv_search:
                startSearch(AtyUtils.getText(et_search));
                break;
        }
    }

    private void startSearch(String keyword) {
        // A null text becomes "", so key is never set to null.
        if (keyword == null) keyword = "";
        key = keyword;
        // Hides the keyboard before the event is posted.
        hideSoftKeyboard();
        // 将搜索关键字发送出去
        BusProvider.getInstance().post(new ProductSearchEvent(1, keyword));
    }
}
