/*
 * Shows a two-tab statistics screen: a TabLayout with custom tab views above a ViewPager that
 * holds two fragments in the same order. Selecting a tab moves the pager and swaps that tab's
 * background through OnTabSelectedListener. Swiping the pager selects the matching tab through
 * TabLayoutOnPageChangeListener. initData uses the views found in initView, so initView must run
 * first.
 */
package cn.melvirio.medicine.salesman.ui.first.activity;

import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.adapter.ZmPagerAdapter;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.medicine.salesman.base.BaseActivity;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.bean.MixTitleTabLayoutList;
import cn.melvirio.medicine.salesman.ui.first.fragment.MyTableFragment1;
import cn.melvirio.medicine.salesman.ui.first.fragment.MyTableFragment2;

import java.util.ArrayList;
import java.util.List;

public class MyTableActivity extends BaseActivity implements OnCallbackListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> listFragment;
    private MyTableFragment1 fragment1;
    private MyTableFragment2 fragment2;
    private List<MixTitleTabLayoutList> listTitle;

    /**
     * Created in initData once the tabs exist.
     */
    private OnTabSelectedListener listener = null;


    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_my_table2);
    }

    @Override
    public void initView() {
        super.initView();
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    @Override
    public void initData() {
        listTitle = new ArrayList<>();
        // The first entry starts with the selected background and the second with the unselected
        // one.
        listTitle.add(new MixTitleTabLayoutList("药店销售统计",
                R.mipmap.table_selector, R.drawable.shape_solid_color_theme_corners_50dp));
        listTitle.add(new MixTitleTabLayoutList("药品销售统计",
                R.mipmap.table_unselector, R.drawable.shape_solid_unselector_corners_50dp));

        for (MixTitleTabLayoutList str : listTitle) {
            View view = getLayoutInflater().inflate(R.layout.customtab, null);
            LinearLayout innerLayout = (LinearLayout) view.findViewById(R.id.ll_bcg);
            innerLayout.setBackgroundResource(str.bcg);
            TextView mTextView = (TextView) view.findViewById(R.id.tv_title);
            ImageView mImageView = (ImageView) view.findViewById(R.id.img_icon);
            mTextView.setText(str.title);
            mImageView.setBackgroundResource(str.icon);
            TabLayout.Tab tab = tabLayout.newTab().setCustomView(view);
            // Passing false adds the tab without selecting it, so the explicit selection at the
            // end is the first one made.
            tabLayout.addTab(tab, false);
        }

        listener = new OnTabSelectedListener();
        tabLayout.addOnTabSelectedListener(listener);

        listFragment = new ArrayList<>();
        fragment1 = new MyTableFragment1();
        fragment2 = new MyTableFragment2();
        listFragment.add(fragment1);
        listFragment.add(fragment2);
        // The fragment order matches the tab order: tab 0 shows fragment1 and tab 1 shows
        // fragment2.
        viewPager.setAdapter(new ZmPagerAdapter(mFragmentManager, listFragment));
        // A swipe selects the matching tab, whose listener then sets the pager to the page it is
        // already on.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // No tab is selected yet, so this select fires onTabSelected, which highlights tab 0 and
        // shows page 0.
        TabLayout.Tab tab = tabLayout.getTabAt(0);
        tab.select();

    }

    /**
     * Callbacks are ignored.
     */
    @Override
    public void onCallback(int type, Object... params) {
    }

    public class OnTabSelectedListener implements TabLayout.OnTabSelectedListener {

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            View tabView = tab.getCustomView();
            LinearLayout mLinearLayout = (LinearLayout) tabView.findViewById(R.id.ll_bcg);
            int position = tab.getPosition();
            // The background depends only on selected versus unselected, not on the position.
            mLinearLayout.setBackgroundResource(R.drawable.shape_solid_color_theme_corners_50dp);
            // The tab index doubles as the pager page index.
            viewPager.setCurrentItem(tab.getPosition());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            View tabView = tab.getCustomView();
            LinearLayout mLinearLayout = (LinearLayout) tabView.findViewById(R.id.ll_bcg);
            int position = tab.getPosition();
            // Restores the unselected background.
            mLinearLayout.setBackgroundResource(R.drawable.shape_solid_unselector_corners_50dp);
        }

        /**
         * Reselecting the current tab does nothing.
         */
        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    }
}
