/*
 * Hosts two OrderCheckFragment pages in a ViewPager with a matching TabLayout: index 0 is
 * unreviewed and index 1 is reviewed. Each tab has a custom view with a title and an underline.
 * Selecting a tab restyles it and moves the pager, and swiping the pager selects the tab through
 * TabLayoutOnPageChangeListener. The back image finishes the host activity.
 */
package cn.melvirio.medicine.salesman.fragment.department;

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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class OrderCheckTabFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener, TabLayout.OnTabSelectedListener, View.OnClickListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<MixTitleTabLayoutList> listTitleIcon;//内容
    private List<String> listTitle;//内容
    private List<Fragment> listFragment;//fragment
    private boolean isPaddingTop;
    private int currentItem = 0;

    /**
     * When isPaddingTop is false, initView applies AtyUtils.setPaddingTop to ll_top; when it is
     * true, no padding is added.
     */
    public static OrderCheckTabFragment getInstance(boolean isPaddingTop) {
        OrderCheckTabFragment fragment = new OrderCheckTabFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isPaddingTop", isPaddingTop);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initArguments(Bundle bundle) {
        isPaddingTop = bundle.getBoolean("isPaddingTop");
    }

    @Override
    public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_order_buy, container, false);
        View view = inflate.findViewById(R.id.image_back);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
        return inflate;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(View view) {
        if (! isPaddingTop) {
            AtyUtils.setPaddingTop(mActivity, view.findViewById(R.id.ll_top));
        }
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);
        listTitleIcon = new ArrayList<>();
        listTitleIcon.add(new MixTitleTabLayoutList("未审核"));
        listTitleIcon.add(new MixTitleTabLayoutList("已审核"));
        for (MixTitleTabLayoutList mixTitleTabLayoutList : listTitleIcon) {
            View inflate = getLayoutInflater().inflate(R.layout.customer_tablayout, null);
            ((TextView) inflate.findViewById(R.id.tv_title)).setText(mixTitleTabLayoutList.title);
            // Tabs are added unselected, so the first selection happens explicitly after the
            // listener is registered and tab 0 gets the selected styling.
            tabLayout.addTab(tabLayout.newTab().setCustomView(inflate), false);
        }
        //将fragment加到集合中
        listFragment = new ArrayList<>();
        // The list order must match the tab order: index 0 gets the unreviewed list (false) and
        // index 1 gets the reviewed list (true).
        listFragment.add(OrderCheckFragment.getInstance(false));
        listFragment.add(OrderCheckFragment.getInstance(true));
        //给tab设置监听
        tabLayout.addOnTabSelectedListener(this);
        // This runs after addOnTabSelectedListener, so onTabSelected fires for tab 0, shows its
        // underline and enlarges its text.
        tabLayout.getTabAt(0).select();
        //初始化viewPage
        viewPager.setAdapter(new ZmPagerAdapter(mFragmentManager, listFragment));
        // Keeps the tabs in step with swipes; taps go the other way through setCurrentItem in
        // onTabSelected.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Selected styling shows the underline, sets color_0000 and the business_sp_15 size in
        // pixels; onTabUnselected reverses this with color_6666 and business_sp_13.
        View view = tab.getCustomView();
        TextView tv = view.findViewById(R.id.tv_title);
        View lineView = view.findViewById(R.id.view_line);
        lineView.setVisibility(View.VISIBLE);
        tv.setTextColor(getResources().getColor(tab.getPosition() == 0 ? R.color.color_0000 : R.color.color_0000));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.business_sp_15));
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        View view = tab.getCustomView();
        TextView tv = view.findViewById(R.id.tv_title);
        View lineView = view.findViewById(R.id.view_line);
        lineView.setVisibility(View.GONE);
        tv.setTextColor(getResources().getColor(tab.getPosition() == 0 ? R.color.color_6666 : R.color.color_6666));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.business_sp_13));
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onClick(View v) {

    }

}
