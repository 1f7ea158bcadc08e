/*
 * Hosts two purchase lists for one member, ordinary medicines and compound preparations, as tabs
 * over a ViewPager. memberId and enterpriseName come from the arguments and go to both
 * OrderGoodsBuyFragment pages, the first created with false and the second with true. Selecting a
 * tab moves the pager and also calls setCurrentItem on the page at that position, while swipes
 * select the matching tab through a TabLayoutOnPageChangeListener. Selected and unselected tabs
 * are restyled with an underline and a text size.
 */
package cn.melvirio.medicine.salesman.fragment.salesman;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.melvirio.aframework.adapter.ZmPagerAdapter;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.base.BaseFragment;
import cn.melvirio.medicine.salesman.bean.MixTitleTabLayoutList;
import cn.melvirio.medicine.salesman.fragment.OrderGoodsBuyFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class OrderBuyFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener, TabLayout.OnTabSelectedListener, View.OnClickListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private int currentItem = 0;
    private boolean isPaddingTop;

    private List<String> listTitle;
    private List<MixTitleTabLayoutList> listTitleIcon;
    private List<Fragment> listFragment;

    /**
     * Member id and enterprise name read from the arguments and passed unchanged to both pages.
     */
    private String memberId;
    private  String enterpriseName;

    /**
     * Only isPaddingTop is written here; memberId and enterpriseName are read in initArguments, so
     * they are null unless the caller adds them to the bundle itself.
     */
    public static OrderBuyFragment getInstance(boolean isPaddingTop) {
        OrderBuyFragment fragment = new OrderBuyFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isPaddingTop", isPaddingTop);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initArguments(Bundle bundle) {
        // getBoolean yields false and getString yields null for keys the bundle lacks.
        isPaddingTop = bundle.getBoolean("isPaddingTop");
        memberId = bundle.getString("memberId");
        enterpriseName = bundle.getString("enterpriseName");

    }

    @Override // 加载布局
    public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_order_buy, container, false);
        rootView.findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back image finishes the host activity rather than popping this fragment.
                mActivity.finish();
            }
        });
        return rootView;
    }

    @Override
    public void initView(View view) {
        // When isPaddingTop is false, AtyUtils.setPaddingTop adds top padding to the top bar.
        if (!isPaddingTop) {
            AtyUtils.setPaddingTop(mActivity, view.findViewById(R.id.ll_top));
        }
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);

        this.listTitleIcon = new ArrayList<>();
        this.listTitleIcon.add(new MixTitleTabLayoutList("普通药品"));
        this.listTitleIcon.add(new MixTitleTabLayoutList("复方制剂"));
        for (MixTitleTabLayoutList menu : listTitleIcon) {
            View view1 = getLayoutInflater().inflate(R.layout.customer_tablayout, null);
            ((TextView) view1.findViewById(R.id.tv_title)).setText(menu.title);
            // Tabs are added unselected, so no selection event fires before the pages and pager
            // are ready.
            tabLayout.addTab(tabLayout.newTab().setCustomView(view1), false);
        }

        listFragment = new ArrayList<>();
        // Page order must match title order: index 0 gets false and index 1 gets true, and
        // onTabSelected relies on the tab position being the page index.
        listFragment.add(OrderGoodsBuyFragment.getInstance(false,memberId,enterpriseName));
        listFragment.add(OrderGoodsBuyFragment.getInstance(true,memberId,enterpriseName));

        // The listener is attached before tab 0 is selected, so the first tab receives the
        // selected styling through onTabSelected.
        tabLayout.addOnTabSelectedListener(this);
        tabLayout.getTabAt(0).select();
        viewPager.setAdapter(new ZmPagerAdapter(mFragmentManager, listFragment));
        // Swiping pages selects the matching tab, which in turn runs onTabSelected for that page.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }

    @Override
    public void initData() {
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        View customView = tab.getCustomView();
        TextView tvTitle = customView.findViewById(R.id.tv_title);
        View view_line = customView.findViewById(R.id.view_line);

        view_line.setVisibility(View.VISIBLE);
        tvTitle.setTextColor(getResources().getColor(tab.getPosition() == 0 ? R.color.color_0000 : R.color.color_0000));
        // getDimension already returns pixels, hence COMPLEX_UNIT_PX; the selected tab uses the 15
        // size resource.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.business_sp_15));
        viewPager.setCurrentItem(tab.getPosition());
        // The page at the tab's position receives that same position, so tab 0 gives
        // setCurrentItem(0) to the first page and tab 1 gives setCurrentItem(1) to the second. Any
        // exception from the cast or the call is only printed, and the pager switch made above
        // still stands.
        try {
            OrderGoodsBuyFragment buyFragment = (OrderGoodsBuyFragment) listFragment.get(tab.getPosition());
            buyFragment.setCurrentItem(tab.getPosition());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        View customView = tab.getCustomView();
        TextView tvTitle = customView.findViewById(R.id.tv_title);
        View view_line = customView.findViewById(R.id.view_line);

        // The tab being left hides its underline and drops back to the 13 size resource, undoing
        // onTabSelected.
        view_line.setVisibility(View.GONE);
        tvTitle.setTextColor(getResources().getColor(tab.getPosition() == 0 ? R.color.color_6666 : R.color.color_6666));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.business_sp_13));
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }
}
