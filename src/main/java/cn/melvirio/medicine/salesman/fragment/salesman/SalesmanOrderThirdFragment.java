/*
 * Shows a two-tab order screen: a TabLayout whose tabs carry custom views with a title and an
 * underline, paired with a pager holding two SalesmanOrderTabFragment pages that differ only in
 * the flag string they receive. getInstance stores the padding flag in the arguments,
 * initArguments reads it from the bundle, and initView builds the tabs and pages in matching order
 * so a tab's index is also its page's index. Tab selection moves the pager through onTabSelected,
 * and page changes flow back to the tabs through a TabLayoutOnPageChangeListener. The two tab
 * callbacks restyle the title and underline of the tab that gained or lost selection.
 */
package cn.melvirio.medicine.salesman.fragment.salesman;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.melvirio.aframework.adapter.ZmPagerAdapter;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.widget.noscroll.NoScrollViewPager;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.base.BaseFragment;
import cn.melvirio.medicine.salesman.bean.MixTitleTabLayoutList;
import cn.melvirio.medicine.salesman.fragment.SalesmanOrderTabFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class SalesmanOrderThirdFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener, TabLayout.OnTabSelectedListener, View.OnClickListener{

    private TabLayout tabLayout;
    /** 标题集合 */
    private List<String> listTitle;
    private List<Fragment> listFragment;
    private int currentItem = 0;
    private NoScrollViewPager viewPager;
    private List<MixTitleTabLayoutList> listTitleIcon;
    private boolean isPaddingTop;

    /**
     * The flag goes into the arguments bundle, which is what the system hands back when it
     * recreates the fragment, so the choice survives recreation.
     */
    public static SalesmanOrderThirdFragment getInstance(boolean isPaddingTop) {
        SalesmanOrderThirdFragment fragment = new SalesmanOrderThirdFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isPaddingTop", isPaddingTop);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initArguments(Bundle bundle) {
        // A missing key reads as false, and false is the case where initView applies the top
        // padding.
        isPaddingTop = bundle.getBoolean("isPaddingTop");
    }

    @Override
    public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_salesman_third, container,false);
    }

    @Override
    public void initView(View view) {
        // ll_top is handed to AtyUtils.setPaddingTop only when the flag is false; a true flag
        // leaves the inflated layout as it is.
        if(!isPaddingTop){
            AtyUtils.setPaddingTop(mActivity,view.findViewById(R.id.ll_top));
        }
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);
        viewPager.setNoScroll(true);
        /** 给TabLayout添加标题 */
        listTitleIcon = new ArrayList<>();
        listTitleIcon.add(new MixTitleTabLayoutList("普药订单"));
        listTitleIcon.add(new MixTitleTabLayoutList("复方制剂"));
        // Every tab gets an inflated custom view, which onTabSelected and onTabUnselected depend
        // on when they call getCustomView. Passing false to addTab leaves all tabs unselected for
        // now, so the later select() on tab 0 is a real change that fires the listener.
        for (MixTitleTabLayoutList bean : listTitleIcon) {
            View view1 = getLayoutInflater().inflate(R.layout.customer_tablayout,null);
            TextView tv_title = view1.findViewById(R.id.tv_title);
            tv_title.setText(bean.title);
            tabLayout.addTab(tabLayout.newTab().setCustomView(view1),false);
        }
        // Page order must match tab order, with index 0 for the 普药订单 tab and index 1 for the 复方制剂
        // tab, because onTabSelected moves the pager to the selected tab's position.
        listFragment = new ArrayList<>();
        listFragment.add(SalesmanOrderTabFragment.getInstance("compoundPreparationsFlag-0"));
        listFragment.add(SalesmanOrderTabFragment.getInstance("compoundPreparationsFlag-1"));

        // The listener is attached before tab 0 is selected so that this selection runs
        // onTabSelected and gives the first tab its selected styling. Swapping these two lines
        // would skip that styling for tab 0.
        tabLayout.addOnTabSelectedListener(this);
        tabLayout.getTabAt(0).select();
        viewPager.setAdapter(new ZmPagerAdapter(mFragmentManager, listFragment));
        // Keeps the tab strip in step when the pager changes page. TabLayoutOnPageChangeListener
        // selects a tab only if it is not already selected, so a tab tap that moves the pager does
        // not start a second selection.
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
        // Shows the underline and sets the title to color_0000 at the business_sp_15 size, read in
        // pixels from the dimension resource. It then moves the pager to the same index.
        View view = tab.getCustomView();
        TextView tv_title = view.findViewById(R.id.tv_title);
        View view_line = view.findViewById(R.id.view_line);
        view_line.setVisibility(View.VISIBLE);
        tv_title.setTextColor(getResources().getColor(tab.getPosition() == currentItem ? R.color.color_0000 : R.color.color_0000));
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(tab.getPosition() == currentItem ? R.dimen.business_sp_15 : R.dimen.business_sp_15));
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Reverses the selected styling. GONE hides the underline so it takes no space, and the
        // title switches to color_6666 at business_sp_13.
        View view = tab.getCustomView();
        TextView tv_title = view.findViewById(R.id.tv_title);
        View view_line = view.findViewById(R.id.view_line);
        view_line.setVisibility(View.GONE);
        tv_title.setTextColor(getResources().getColor(tab.getPosition() == currentItem ? R.color.color_6666 : R.color.color_6666));
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(tab.getPosition() == currentItem ? R.dimen.business_sp_13 : R.dimen.business_sp_13));
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }
}
