/*
 * Hosts two cart pages, a NormalCarFragment and a SpecialCarFragment, behind a two-tab TabLayout,
 * plus a tv_change label that toggles between 管理 and 完成. initView follows the same setup order as
 * the order screen: it adds custom tab views unselected, fills the pages in tab order, attaches
 * the selection listener before selecting tab 0, and feeds page changes back to the tabs. Both
 * page instances are also kept in fields so that onHiddenChanged can refresh them whenever this
 * fragment is shown again. The tab callbacks restyle only the title text.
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
import cn.melvirio.medicine.salesman.fragment.NormalCarFragment;
import cn.melvirio.medicine.salesman.fragment.ShoppingCartFragment2;
import cn.melvirio.medicine.salesman.fragment.SpecialCarFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class SalesmanSecondFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener, TabLayout.OnTabSelectedListener, View.OnClickListener {

    private TextView tv_change;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<String> listTitle;
    private List<Fragment> listFragment;
    private int currentItem = 0;
    private List<MixTitleTabLayoutList> listTitleIcon;
    private boolean isPaddingTop;
    private NormalCarFragment normalCarFragment;
    private SpecialCarFragment specialCarFragment;

    /**
     * The padding flag travels in the arguments bundle, which the system restores when it
     * recreates the fragment.
     */
    public static SalesmanSecondFragment getInstance(boolean isPaddingTop) {
        SalesmanSecondFragment fragment = new SalesmanSecondFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isPaddingTop", isPaddingTop);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initArguments(Bundle bundle) {
        // A missing key reads as false, so by default ll_top gets the top padding.
        isPaddingTop = bundle.getBoolean("isPaddingTop");
    }

    @Override
    public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_third, container,false);
    }

    @Override
    public void initView(View view) {
        // ll_top is passed to AtyUtils.setPaddingTop only when the flag is false.
        if(!isPaddingTop){
            AtyUtils.setPaddingTop(mActivity,view.findViewById(R.id.ll_top));
        }
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);
        tv_change = view.findViewById(R.id.tv_change);
        // This fragment acts as the click listener, and onClick dispatches on the view id.
        tv_change.setOnClickListener(this);
        /** 给TabLayout添加标题 */
        listTitleIcon = new ArrayList<>();
        listTitleIcon.add(new MixTitleTabLayoutList("普药订单"));
        listTitleIcon.add(new MixTitleTabLayoutList("复方制剂"));
        // Tabs are added unselected so that the later select() on tab 0 fires onTabSelected. Each
        // tab's custom view is what the tab callbacks look up.
        for (MixTitleTabLayoutList bean : listTitleIcon) {
            View view1 = getLayoutInflater().inflate(R.layout.customer_tablayout,null);
            TextView tv_title = view1.findViewById(R.id.tv_title);
            tv_title.setText(bean.title);
            tabLayout.addTab(tabLayout.newTab().setCustomView(view1),false);
        }
        listFragment = new ArrayList<>();
        // The pages are held in fields as well as in the list because onHiddenChanged calls
        // refresh on each of them directly.
        normalCarFragment = NormalCarFragment.getInstance(false);
        specialCarFragment = SpecialCarFragment.getInstance(true);
        listFragment.add(normalCarFragment);
        listFragment.add(specialCarFragment);

        // The listener is registered before tab 0 is selected, so that first selection also gets
        // the selected title styling.
        tabLayout.addOnTabSelectedListener(this);
        tabLayout.getTabAt(0).select();
        viewPager.setAdapter(new ZmPagerAdapter(mFragmentManager, listFragment));
        // Page changes re-select the matching tab. The listener ignores a tab that is already
        // selected, so this does not loop with onTabSelected.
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
        // tv_title comes from the custom view attached in initView. A tab created without one
        // would make getCustomView return null here.
        View view = tab.getCustomView();
        TextView tv_title = view.findViewById(R.id.tv_title);
        tv_title.setTextColor(getResources().getColor(tab.getPosition() == currentItem ? R.color.color_0000 : R.color.color_0000));
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(tab.getPosition() == currentItem ? R.dimen.business_sp_15 : R.dimen.business_sp_15));
        // The tab position doubles as the pager index, which holds because listFragment was filled
        // in tab order.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Unselected titles switch to color_6666 at business_sp_13, sized in pixels from the
        // dimension resource.
        View view = tab.getCustomView();
        TextView tv_title = view.findViewById(R.id.tv_title);
        tv_title.setTextColor(getResources().getColor(tab.getPosition() == currentItem ? R.color.color_6666 : R.color.color_6666));
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(tab.getPosition() == currentItem ? R.dimen.business_sp_13 : R.dimen.business_sp_13));
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_change:
                //购物车切换
                tv_change.setText("完成".equals(tv_change.getText().toString().trim()) ? "管理" : "完成");
                tv_change.setTextColor(getResources().getColor("完成".equals(tv_change.getText().toString().trim()) ? R.color.color_4192 : R.color.color_6666));
                // This depends on some tab being selected, which initView ensures by selecting tab
                // 0. With no tab selected the position would be -1.
                int position = tabLayout.getSelectedTabPosition();
                // updateCompute runs only when the current page is a ShoppingCartFragment2. It
                // receives true when the label now reads 管理.
                if(listFragment.get(position) instanceof ShoppingCartFragment2){
                    ((ShoppingCartFragment2)listFragment.get(position)).updateCompute("管理".equals(tv_change.getText().toString().trim()));
                }
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs when this fragment becomes visible again after being hidden, and reloads both cart
        // pages. Any exception is discarded. If normalCarFragment.refresh throws,
        // specialCarFragment.refresh is skipped.
        if(!hidden){
            try{
                normalCarFragment.refresh();
                specialCarFragment.refresh();
            }catch (Exception e){
            }
        }
    }
}
