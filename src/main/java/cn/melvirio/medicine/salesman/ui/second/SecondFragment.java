/*
 * Shows shopping-cart pages in a ViewPager under a TabLayout of custom rounded tabs, with an
 * edit/done button above them. The stored "ywType" value decides the layout: when it is 1, there
 * are two tabs and two pages; otherwise there is one page and the tab bar is hidden. initData
 * relies on idType having been read in initView. Selecting a tab restyles the tab views, switches
 * the page and resets the edit button. The button passes its current label to the visible
 * ShopCarFragment and then flips it. An Otto subscription resets the label when a ShopCartEvent of
 * type 1 arrives.
 */
package cn.melvirio.medicine.salesman.ui.second;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.adapter.ZmPagerAdapter;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.medicine.base.BaseFragment;
import cn.melvirio.medicine.event.ShopCartEvent;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.bean.MixTitleTabLayoutList;
import cn.melvirio.medicine.salesman.ui.first.activity.MyTableActivity;
import cn.melvirio.medicine.salesman.ui.second.fragment.ShopCarFragment;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class SecondFragment extends BaseFragment<BasePresenter> implements TabLayout.OnTabSelectedListener, View.OnClickListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView tv_edit;
    /**
     * Only the value 1 enables the second tab and page.
     */
    private int idType;
    private List<MixTitleTabLayoutList> listTitle;
    private List<Fragment> listFragment;

    private ShopCarFragment fragment1;
    /**
     * Created even when it is not added to the pager, so onTabSelected always finds both fragments
     * non-null.
     */
    private ShopCarFragment fragment2;

    private MyTableActivity.OnTabSelectedListener listener = null;

    @Override
    public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_second, container, false);
    }

    @Override
    public void initView(View view) {
        AtyUtils.setPaddingTop(mActivity, view.findViewById(R.id.rl_top_bar));
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        tv_edit = (TextView) view.findViewById(R.id.tv_edit);
        tv_edit.setOnClickListener(this);

        // Defaults to 3 when nothing is stored, which hides the tab bar.
        idType = (Integer) SpUtils.getData(mActivity, "ywType", 3);
        if (idType == 1) {
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void initData() {
        listTitle = new ArrayList<>();
        listTitle.add(new MixTitleTabLayoutList("普通药品", R.drawable.shape_solid_color_theme_corners_50dp));
        if (idType == 1) {
            listTitle.add(new MixTitleTabLayoutList("特殊药品", R.drawable.shape_solid_50dp_color4));
        }
        for (MixTitleTabLayoutList item : listTitle) {
            // Each tab gets its own custom view, which onTabSelected and onTabUnselected search
            // for tv_title and ll_bcg.
            View tabView = getLayoutInflater().inflate(R.layout.shop_car, null);
            LinearLayout ll_bcg = (LinearLayout) tabView.findViewById(R.id.ll_bcg);
            ll_bcg.setBackgroundResource(item.bcg);
            TextView tv_title = (TextView) tabView.findViewById(R.id.tv_title);
            tv_title.setText(item.title);
            // Tabs are added unselected so that none is selected before the listener is
            // registered; the explicit select at the end of initData then runs onTabSelected for
            // tab 0.
            tabLayout.addTab(tabLayout.newTab().setCustomView(tabView), false);
        }
        tabLayout.addOnTabSelectedListener(this);

        listFragment = new ArrayList<Fragment>();
        fragment1 = ShopCarFragment.getInstance(0);
        fragment2 = ShopCarFragment.getInstance(1);
        listFragment.add(fragment1);
        // The page count matches the tab count, so tab positions index listFragment directly.
        if (idType == 1) {
            listFragment.add(fragment2);
        }

        viewPager.setAdapter(new ZmPagerAdapter(mFragmentManager, listFragment));
        // Swiping pages moves the tab selection, which in turn runs onTabSelected.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // This still happens with a single tab, so the first tab is styled and page 0 is shown
        // even though the bar is hidden.
        tabLayout.getTabAt(0).select();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        View tabView = tab.getCustomView();
        TextView tv_title = (TextView) tabView.findViewById(R.id.tv_title);
        tv_title.setTextColor(getResources().getColor(R.color.colorWhite));
        LinearLayout ll_bcg = (LinearLayout) tabView.findViewById(R.id.ll_bcg);
        ll_bcg.setBackgroundResource(R.drawable.shape_solid_color_theme_corners_50dp);
        viewPager.setCurrentItem(tab.getPosition());
        // The label is reset to "编辑", and both fragments receive "完成", which is exactly what a tap
        // on the button would send while it reads "完成".
        tv_edit.setText("编辑");
        if (fragment1 != null && fragment2 != null) {
            fragment2.setDateDel("完成");
            fragment1.setDateDel("完成");
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        View tabView = tab.getCustomView();
        TextView tv_title = (TextView) tabView.findViewById(R.id.tv_title);
        tv_title.setTextColor(getResources().getColor(R.color.color_4040));
        LinearLayout ll_bcg = (LinearLayout) tabView.findViewById(R.id.ll_bcg);
        // Restores the inactive look, undoing what onTabSelected applied.
        ll_bcg.setBackgroundResource(R.drawable.shape_solid_50dp_color4);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_edit:
                int selectedTabPosition = tabLayout.getSelectedTabPosition();
                // Safe to index because tabs and fragments are added in the same order under the
                // same condition.
                ShopCarFragment shopCarFragment = (ShopCarFragment) listFragment.get(selectedTabPosition);
                // The fragment receives the label before the flip; for example, with "编辑" showing,
                // the fragment gets "编辑" and the button then reads "完成".
                shopCarFragment.setDateDel(tv_edit.getText().toString().trim());
                tv_edit.setText(tv_edit.getText().toString().trim().equals("完成") ? "编辑" : "完成");

                break;
        }
    }

    @Subscribe
    public void updateLoginEvent(ShopCartEvent shopCartEvent) {
        // Only the label is reset here; neither fragment is notified.
        if (shopCartEvent.type == 1) {
            tv_edit.setText("编辑");
        }
    }
}
