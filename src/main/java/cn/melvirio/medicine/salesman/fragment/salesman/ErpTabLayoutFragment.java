/*
 * Shows four tabs for ERP documents, each paired by index with an ErpListFragment page. Page 0
 * gets an empty filter and pages 1 to 3 get the order-type strings "orderType-1" to "orderType-3".
 * Tabs and pager stay in step both ways: onTabSelected moves the pager, and
 * TabLayoutOnPageChangeListener moves the tab when the user swipes. The starting tab is read from
 * the shared-preference key "tabCurrentItem", defaulting to 0.
 */
package cn.melvirio.medicine.salesman.fragment.salesman;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.melvirio.aframework.adapter.ZmPagerAdapter;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.base.BaseFragment;
import cn.melvirio.medicine.salesman.bean.MixTitleTabLayoutList;
import cn.melvirio.medicine.salesman.fragment.ErpListFragment;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class ErpTabLayoutFragment extends BaseFragment<BasePresenter> implements TabLayout.OnTabSelectedListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private List<Fragment> listFragment;
    private List<MixTitleTabLayoutList> listTitleIcon;

    /**
     * Index of the tab selected on entry; it must be 0 to 3, because getTabAt returns null for any
     * other index.
     */
    private int currentItem = 0;

    @Override
    public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_erp_tab, container, false);
        return view;
    }

    @Override
    public void initView(View view) {
        // The stored value is cast straight to int, so whatever is saved under "tabCurrentItem"
        // must be an Integer.
        currentItem = (int) SpUtils.getData(mActivity, "tabCurrentItem", 0);

        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);

        listTitleIcon = new ArrayList<>();


        listTitleIcon.add(new MixTitleTabLayoutList("全部"));
        listTitleIcon.add(new MixTitleTabLayoutList("出库单"));
        listTitleIcon.add(new MixTitleTabLayoutList("调价单"));
        listTitleIcon.add(new MixTitleTabLayoutList("退货单"));

        for (MixTitleTabLayoutList mixTitleTabLayoutList : listTitleIcon) {
            View moudleView = getLayoutInflater().inflate(R.layout.customer_tablayout, null);
            ((TextView) moudleView.findViewById(R.id.tv_title)).setText(mixTitleTabLayoutList.title);
            // Tabs are added unselected (false) so no selection callback fires before the listener
            // and pages exist.
            tabLayout.addTab(tabLayout.newTab().setCustomView(moudleView), false);
        }
        listFragment = new ArrayList<>();

        listFragment.add(ErpListFragment.getInstance(""));
        // The list order must match the title order above: index 1 is "出库单", index 2 "调价单", index
        // 3 "退货单".
        listFragment.add(ErpListFragment.getInstance("orderType-1"));
        listFragment.add(ErpListFragment.getInstance("orderType-2"));
        listFragment.add(ErpListFragment.getInstance("orderType-3"));

        // Registered before the restored tab is selected, so that selection colours its title and
        // moves the pager.
        tabLayout.addOnTabSelectedListener(this);

        viewPager.setAdapter(new ZmPagerAdapter(mFragmentManager, listFragment));
        // Selected once the pager has its pages, so the restored tab shows its own page.
        tabLayout.getTabAt(currentItem).select();
        // Feeds pager swipes back into the TabLayout, which fires onTabSelected/onTabUnselected
        // and recolours the titles.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }

    @Override
    public void initData() {
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The custom view is the inflated customer_tablayout, so tv_title is always found there.
        TextView tv_title = (TextView) tab.getCustomView().findViewById(R.id.tv_title);
        tv_title.setTextColor(getResources().getColor(R.color.color_1a7f));
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        TextView tv_title = (TextView) tab.getCustomView().findViewById(R.id.tv_title);
        // Reverts the title colour; selection and unselection together keep exactly one
        // highlighted title.
        tv_title.setTextColor(getResources().getColor(R.color.color_333));
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

}
