/*
 * Shows two tabs, "普通药品" and "复方制剂", paired by index with GoodsLookFragment pages created with
 * false and true. The selected tab shows its underline view, the darker colour and 15sp text; an
 * unselected tab hides the underline and uses grey 13sp text. onTabSelected moves the pager, and
 * TabLayoutOnPageChangeListener moves the tab back when the user swipes. The back image finishes
 * the host activity, and the top bar gets status-bar padding only when isPaddingTop is false.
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
import cn.melvirio.medicine.salesman.fragment.GoodsLookFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class GoodsLookTabFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener, TabLayout.OnTabSelectedListener, View.OnClickListener {


    private TabLayout tabLayout;
    private ViewPager viewPager;

    private List<Fragment> listFragment;
    private List<String> listTitle;
    private List<MixTitleTabLayoutList> listTitleIcon;

    /**
     * Read from arguments; when true, initView skips the top padding on ll_top.
     */
    private boolean isPaddingTop;

    public static GoodsLookTabFragment getInstance(boolean isPaddingTop) {
        GoodsLookTabFragment goodsLookTabFragment = new GoodsLookTabFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isPaddingTop", isPaddingTop);
        goodsLookTabFragment.setArguments(bundle);
        return goodsLookTabFragment;
    }

    @Override
    public void initArguments(Bundle bundle) {
        // A missing key reads as false, so the padding is applied by default.
        isPaddingTop = bundle.getBoolean("isPaddingTop");
    }

    private int currentItem = 0;

    @Override
    public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_buy, container, false);
        // The back image finishes the whole host activity, not just this fragment.
        view.findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
        return view;
    }

    @Override
    public void initView(View view) {
        // The padding is applied when the flag is false, not when it is true.
        if (!isPaddingTop) {
            AtyUtils.setPaddingTop(mActivity, view.findViewById(R.id.ll_top));
        }
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);

        listTitleIcon = new ArrayList<>();


        listTitleIcon.add(new MixTitleTabLayoutList("普通药品"));
        listTitleIcon.add(new MixTitleTabLayoutList("复方制剂"));

        for (MixTitleTabLayoutList mixTitleTabLayoutList : listTitleIcon) {
            View moudleView = getLayoutInflater().inflate(R.layout.customer_tablayout, null);
            ((TextView) moudleView.findViewById(R.id.tv_title)).setText(mixTitleTabLayoutList.title);
            // Added unselected so no selection callback runs before the listener is registered.
            tabLayout.addTab(tabLayout.newTab().setCustomView(moudleView), false);
        }
        listFragment = new ArrayList<>();

        listFragment.add(GoodsLookFragment.getInstance(false));
        // Index 1 gets true, matching the "复方制剂" title at index 1.
        listFragment.add(GoodsLookFragment.getInstance(true));

        // Registered before the first select, so tab 0 gets its underline and larger title
        // straight away.
        tabLayout.addOnTabSelectedListener(this);

        // Selected before the pager has an adapter, so the setCurrentItem call in onTabSelected
        // runs on an empty pager. Tab 0 is also the pager's starting page, so nothing is lost.
        tabLayout.getTabAt(0).select();
        viewPager.setAdapter(new ZmPagerAdapter(mFragmentManager, listFragment));
        // Feeds pager swipes back into the TabLayout, so the highlight styling follows the visible
        // page.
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
        customView.findViewById(R.id.view_line).setVisibility(View.VISIBLE);
        tv_title.setTextColor(getResources().getColor(R.color.color_0000));
        // COMPLEX_UNIT_PX is used because getDimension already returns pixels; passing SP here
        // would scale the size a second time.
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.business_sp_15));
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        View customView = tab.getCustomView();
        TextView tv_title = (TextView) customView.findViewById(R.id.tv_title);
        customView.findViewById(R.id.view_line).setVisibility(View.GONE);
        tv_title.setTextColor(getResources().getColor(R.color.color_6666));
        // Same pixel unit as in onTabSelected; only the dimension resource differs, 13sp instead
        // of 15sp.
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.business_sp_13));
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }
}
