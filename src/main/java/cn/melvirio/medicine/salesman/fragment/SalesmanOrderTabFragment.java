/*
 * Hosts six order-status tabs, each paired with an order list fragment for the same orderType
 * inside a ViewPager. Tab selection moves the pager and page swipes move the tabs, so the two stay
 * in step. The first tab shown is restored from the "tabCurrentItem" preference, and a bus event
 * of type 3 jumps straight to the second tab.
 */
package cn.melvirio.medicine.salesman.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.melvirio.aframework.adapter.ZmPagerAdapter;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.base.BaseFragment;
import cn.melvirio.medicine.salesman.bean.MixTitleTabLayoutList;
import cn.melvirio.medicine.salesman.event.MainTabChangeEvent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class SalesmanOrderTabFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener, TabLayout.OnTabSelectedListener, View.OnClickListener {
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private List<MixTitleTabLayoutList> listTitleIcon;
    private List<String> listTitle;
    private List<Fragment> listFragment;
    private String orderType;
    /**
     * Index of the tab selected at start, read from the preference "tabCurrentItem" with 0 as the
     * default. It must fall within 0–5 to match a tab.
     */
    private int currentItem=0;
    public static SalesmanOrderTabFragment getInstance(String orderType) {
        SalesmanOrderTabFragment fragment = new SalesmanOrderTabFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderType", orderType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initArguments(Bundle arguments) {
        orderType = arguments.getString("orderType");
    }

    @Override
    public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_salesman_tab,container,false);
    }

    @Override
    public void initView(View view) {
        currentItem=(int)SpUtils.getData(mActivity,"tabCurrentItem",0);
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        viewPager=(ViewPager)view.findViewById(R.id.viewPager);
        listTitleIcon = new ArrayList<>();
        listTitleIcon.add(new MixTitleTabLayoutList("全部"));
        listTitleIcon.add(new MixTitleTabLayoutList("待付款"));
        listTitleIcon.add(new MixTitleTabLayoutList("待审核"));
        listTitleIcon.add(new MixTitleTabLayoutList("待出库"));
        listTitleIcon.add(new MixTitleTabLayoutList("已完成"));
        listTitleIcon.add(new MixTitleTabLayoutList("已取消"));
        // Tabs are added unselected, so no selection fires before the listener and the pager
        // adapter are in place.
        for (MixTitleTabLayoutList layoutList : listTitleIcon) {
            View tabView = getLayoutInflater().inflate(R.layout.customer_tablayout,null);
            TextView tv_title = (TextView) tabView.findViewById(R.id.tv_title);
            tv_title.setText(layoutList.title);
            tabLayout.addTab(tabLayout.newTab().setCustomView(tabView), false);

        }
        listFragment = new ArrayList<>();
        // Fragment order must match the title order: index 0 passes an empty status, and indexes
        // 1–5 pass "orderStatus-1" to "orderStatus-5". Changing one list means changing the other
        // the same way.
        listFragment.add(OrderFragment.getInstance(orderType,""));
        listFragment.add(OrderFragment.getInstance(orderType,"orderStatus-1"));
        listFragment.add(OrderFragment.getInstance(orderType,"orderStatus-2"));
        listFragment.add(OrderFragment.getInstance(orderType,"orderStatus-3"));
        listFragment.add(OrderFragment.getInstance(orderType,"orderStatus-4"));
        listFragment.add(OrderFragment.getInstance(orderType,"orderStatus-5"));
        // Registered before the restored tab is selected, so that selection reaches onTabSelected
        // and moves the pager.
        tabLayout.addOnTabSelectedListener(this);

        viewPager.setAdapter(new ZmPagerAdapter(mFragmentManager, listFragment));
        // Selected once the pager has its pages, so the restored tab shows its own page.
        tabLayout.getTabAt(currentItem).select();
        // Swipes update the selected tab through this listener, and tab taps update the pager in
        // onTabSelected.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }

    @Subscribe
    public void chageTab(MainTabChangeEvent event){
        // Only type 3 is handled. It selects index 1, the second title, whose fragment was built
        // with "orderStatus-1".
        if(event.type==3){
            tabLayout.getTabAt(1).select();
        }
    }
    @Override
    public void initData() {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }


    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Colours the custom title view and moves the pager to the matching page; onTabUnselected
        // returns the title to the plain colour.
        TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tv_title);
        textView.setTextColor(getResources().getColor(tab.getPosition() ==  0?R.color.color_1a7f:R.color.color_1a7f));
        viewPager.setCurrentItem(tab.getPosition());
    }
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tv_title);
        textView.setTextColor(getResources().getColor(tab.getPosition() == 0?R.color.color_333:R.color.color_333));

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
