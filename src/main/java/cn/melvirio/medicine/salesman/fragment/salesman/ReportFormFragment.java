/*
 * Sales report screen that pairs a two-tab strip with a ViewPager of two list pages, titled 订单查看
 * and 药品查看. Arguments read in initArguments decide which page classes are built: the department
 * variants get the department name and id, the plain ones do not. Tabs and pages are linked both
 * ways, so choosing a tab moves the pager and swiping a page selects its tab. On each change,
 * onTabSelected and onTabUnselected restyle the tab's custom view. The back image closes the
 * hosting activity.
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
import cn.melvirio.medicine.salesman.fragment.DrugsListDepartFragment;
import cn.melvirio.medicine.salesman.fragment.DrugsListFragment;
import cn.melvirio.medicine.salesman.fragment.ReportFormListDepartFragment;
import cn.melvirio.medicine.salesman.fragment.ReportFormListFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 销量报表
 */
public class ReportFormFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener,
        TabLayout.OnTabSelectedListener, View.OnClickListener {

    private List<String> listTitle;
    private List<Fragment> listFragment;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<MixTitleTabLayoutList> listTitleIcon;
    private int currentItem = 0;

    private boolean isPaddingTop;
    private boolean department;
    private String deptName;
    private String deptId;

    /**
     * Puts only isPaddingTop into the arguments; the department keys read in initArguments are not
     * set by this factory.
     */
    public static ReportFormFragment getInstance(boolean isPaddingTop) {
        ReportFormFragment fragment = new ReportFormFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isPaddingTop", isPaddingTop);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initArguments(Bundle bundle) {
        // Missing keys fall back to Bundle defaults, false for the booleans and null for the
        // strings, so arguments from getInstance pick the non-department pages in initView.
        isPaddingTop = bundle.getBoolean("isPaddingTop");
        department = bundle.getBoolean("department");
        deptName = bundle.getString("deptName");
        deptId = bundle.getString("deptId");
    }

    @Override
    public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must provide image_back here plus ll_top, tabLayout and viewPager, which
        // initView looks up.
        View contentView = inflater.inflate(R.layout.fragment_order_buy, container, false);
        contentView.findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
        return contentView;
    }

    @Override
    public void initView(View contentView) {

        // ll_top is handed to AtyUtils.setPaddingTop only when the flag is false:
        // getInstance(false) applies it and getInstance(true) skips it.
        if (!isPaddingTop){
            AtyUtils.setPaddingTop(mActivity,contentView.findViewById(R.id.ll_top));
        }

        tabLayout = (TabLayout) contentView.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) contentView.findViewById(R.id.viewPager);

        listTitleIcon = new ArrayList<>();
        listTitleIcon.add(new MixTitleTabLayoutList("订单查看"));
        listTitleIcon.add(new MixTitleTabLayoutList("药品查看"));


        // Each title gets its own inflated customer_tablayout view holding tv_title and view_line,
        // which the tab listeners rely on. Tabs are added with selection off, so the explicit
        // select() below is the first selection event. Tab order must match listFragment order,
        // because a tab's position is used directly as the pager index.
        for (MixTitleTabLayoutList mixTitleTabLayoutList : listTitleIcon) {
            View inflate = getLayoutInflater().inflate(R.layout.customer_tablayout, null);
            TextView tv_title = (TextView) inflate.findViewById(R.id.tv_title);
            tv_title.setText(mixTitleTabLayoutList.title);
            tabLayout.addTab(tabLayout.newTab().setCustomView(inflate),false);
        }

        listFragment = new ArrayList<>();
        // With department true, the Depart variants receive deptName and deptId; otherwise the
        // plain fragments are built with false. Index 0 pairs with the 订单查看 tab and index 1 with
        // 药品查看.
        listFragment.add(department?ReportFormListDepartFragment.getInstance(true,deptName,deptId):ReportFormListFragment.getInstance(false));
        listFragment.add(department?DrugsListDepartFragment.getInstance(true,deptName,deptId):DrugsListFragment.getInstance(false));

        // The listener is registered before tab 0 is selected so that onTabSelected runs for it
        // and gives it the selected look; swapping these two lines would leave the first tab
        // unstyled.
        tabLayout.addOnTabSelectedListener(this);
        tabLayout.getTabAt(0).select();

        // Pages are served from listFragment in list order through the fragment manager that
        // BaseFragment provides.
        viewPager.setAdapter(new ZmPagerAdapter(mFragmentManager, listFragment));

        // 这个方法才是联动的关键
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
        TextView tv_title = (TextView) customView.findViewById(R.id.tv_title);
        View view_line = customView.findViewById(R.id.view_line);

        view_line.setVisibility(View.VISIBLE);

        // Both positions get the same color_0000 color and business_sp_15 size. getDimension
        // returns pixels, hence COMPLEX_UNIT_PX.
        if (tab.getPosition() == 0) {
            tv_title.setTextColor(getResources().getColor(R.color.color_0000));
            tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.business_sp_15));
        } else {
            tv_title.setTextColor(getResources().getColor(R.color.color_0000));
            tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.business_sp_15));
        }
        // Moves the pager to the tab's index. When the change started with a swipe, the pager is
        // already on that page.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

        View customView = tab.getCustomView();
        TextView tv_title = (TextView) customView.findViewById(R.id.tv_title);
        View view_line = customView.findViewById(R.id.view_line);

        // Reverses the selected style, hiding the underline and applying color_6666 and
        // business_sp_13 whatever the tab's position.
        view_line.setVisibility(View.GONE);

        if (tab.getPosition() == 0) {
            tv_title.setTextColor(getResources().getColor(R.color.color_6666));
            tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.business_sp_13));
        } else {
            tv_title.setTextColor(getResources().getColor(R.color.color_6666));
            tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.business_sp_13));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
