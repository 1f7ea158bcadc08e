/*
 * Shows ordinary orders in six tabs, each tied by position to one NormalOrderListFragment page in
 * a ViewPager. initData creates the custom tab views first, then the fragments and pager adapter,
 * and finally selects tab 0, which the listener turns into the selected style and page 0. A
 * title-bar menu shows a filter popup; its type-1 callback sends order id, customer id and a date
 * range to the visible page, then resets and closes the popup. Both the title-bar back button and
 * the hardware Back key go home through backHome when the launch extra currentPage names the
 * pay-status screen, and finish otherwise.
 */
package cn.melvirio.medicine.salesman.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.adapter.ZmPagerAdapter;
import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.medicine.base.BaseActivity;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.bean.MixTitleTabLayoutList;
import cn.melvirio.medicine.salesman.event.CartEvent;
import cn.melvirio.medicine.salesman.pop.MyOrderFilterPop;
import cn.melvirio.medicine.salesman.ui.first.fragment.NormalOrderListFragment;
import cn.melvirio.medicine.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import zm.bus.event.BusProvider;

public class NormalOrderListActivity extends BaseActivity implements OnCallbackListener {

    private List<MixTitleTabLayoutList> listTitleIcon;
    private TabLayout tabLayout;
    private List<String> listTitle;
    /**
     * Identity status read in initView from CommonUtil.getIdentityStatus; it is stored here but
     * not read again in this class.
     */
    private int status;
    private ViewPager viewPager;
    private List<Fragment> listFragment;
    /**
     * Set from the "currentPage" extra in initIntent; it becomes null when the extra is missing,
     * which is why every comparison checks for null first.
     */
    private String currentPage = "";
    private OnTabSelectedListener listener = null;
    private DefaultHintDialog payHintDialog;

    /**
     * Keeps tab styling and pager position in sync: selecting a tab highlights its view and moves
     * the pager, while pager swipes select tabs through the TabLayoutOnPageChangeListener added in
     * initData.
     */
    public class OnTabSelectedListener implements TabLayout.OnTabSelectedListener {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            View view = tab.getCustomView();
            LinearLayout ll_bcg = view.findViewById(R.id.ll_bcg);
            TextView tv_title = view.findViewById(R.id.tv_title);
            int pos = tab.getPosition();
            //选中
            ll_bcg.setBackgroundResource(R.drawable.shape_solid_color_theme_corners_50dp);
            tv_title.setTextColor(getResources().getColor(R.color.colorWhite));
            // Position maps straight to the page index because initTabLayout and initData add tabs
            // and fragments in the same order.
            viewPager.setCurrentItem(tab.getPosition());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

            View view = tab.getCustomView();
            LinearLayout ll_bcg = view.findViewById(R.id.ll_bcg);
            TextView tv_title = view.findViewById(R.id.tv_title);
            int pos = tab.getPosition();
            //未选中
            ll_bcg.setBackgroundResource(R.color.colorWhite);
            tv_title.setTextColor(getResources().getColor(R.color.colorTextDarkerGray));

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_order_list);
    }

    @Override
    public void initIntent(Intent intent) {
        super.initIntent(intent);
        currentPage = intent.getStringExtra("currentPage");
    }

    @Override
    public void initView() {
        super.initView();
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        status = CommonUtil.getIdentityStatus(this);
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setTitle("普通订单").
                setBackImage(R.drawable.back_black).
                setMenuImage(R.mipmap.ic_open_drawer2).
                setMenuListener(new BaseTitlebar.OnClickMenuListener() {
                    @Override
                    public void onClickMenu(View v) {
                        // Lazily built on the first menu tap and kept for later taps; it is
                        // constructed with this activity as its listener, so onCallback runs only
                        // after it exists.
                        if (orderFilterPop == null) {
                            orderFilterPop = new MyOrderFilterPop(NormalOrderListActivity.this, NormalOrderListActivity.this);
                        }
                        orderFilterPop.showAsDown(titlebar);
                    }
                }).
                setBackListener(new BaseTitlebar.OnClickBackListener() {
                    @Override
                    public void onClickBack(View v) {
                        // Only when opened from the pay-status screen does Back go home through
                        // backHome; with any other value, or none, the screen simply closes.
                        if (currentPage!=null && currentPage.equals("PayStatusActivity")) {
                            backHome();
                        } else {
                            finish();
                        }
                    }
                }).
                create();
    }

    //初始化tablayout
    public void initTabLayout() {
        listTitleIcon = new ArrayList<MixTitleTabLayoutList>();
        // Six entries; the first starts with the highlighted shape and the others with white,
        // matching tab 0 being selected in initData.
        listTitleIcon.add(new MixTitleTabLayoutList("全部", R.drawable.shape_solid_color_theme_corners_50dp));
        listTitleIcon.add(new MixTitleTabLayoutList("待付款", R.color.colorWhite));
        listTitleIcon.add(new MixTitleTabLayoutList("待发货", R.color.colorWhite));
        listTitleIcon.add(new MixTitleTabLayoutList("待收货", R.color.colorWhite));
        listTitleIcon.add(new MixTitleTabLayoutList("已完成", R.color.colorWhite));
        listTitleIcon.add(new MixTitleTabLayoutList("待审核", R.color.colorWhite));
        for (MixTitleTabLayoutList tab : listTitleIcon) {
            View view = getLayoutInflater().inflate(R.layout.customer_order, null);
            LinearLayout ll_bcg = view.findViewById(R.id.ll_bcg);
            TextView tvTitle = view.findViewById(R.id.tv_title);
            ll_bcg.setBackgroundResource(tab.bcg);
            tvTitle.setText(tab.title);
            // Each tab is added unselected, and the listener is attached only after the loop, so
            // building tabs triggers no restyling or paging.
            tabLayout.addTab(tabLayout.newTab().setCustomView(view), false);
        }

        listener = new OnTabSelectedListener();
        tabLayout.addOnTabSelectedListener(listener);
    }

    @Override
    public void initData() {

        // Tabs are built before the pager because the page listener below selects tabs by index
        // and needs them to exist.
        initTabLayout();

        listFragment = new ArrayList<Fragment>();
        // The list order must match the tab titles; the value passed to getInstance differs from
        // the position for the last two, for example position 4 is built with 5 and position 5
        // with 9.
        listFragment.add(NormalOrderListFragment.getInstance(0));//全部
        listFragment.add(NormalOrderListFragment.getInstance(1));//待付款
        listFragment.add(NormalOrderListFragment.getInstance(2));//待发货
        listFragment.add(NormalOrderListFragment.getInstance(3));//待收货
        listFragment.add(NormalOrderListFragment.getInstance(5));//已完成
        listFragment.add(NormalOrderListFragment.getInstance(9));//待审核

        viewPager.setAdapter(new ZmPagerAdapter(mFragmentManager, listFragment));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // This selection runs onTabSelected with the listener in place, so the first tab gets the
        // selected style and the pager shows page 0.
        tabLayout.getTabAt(0).select();
    }

    private MyOrderFilterPop orderFilterPop;

    @Override
    public void onCallback(int type, Object... params) {
        // Only type 1 is handled; its params are four strings: order id, customer id, start date
        // and end date, in that order.
        if (type == 1) {// 筛选
            String orderId = (String) params[0];
            String customerId = (String) params[1];
            String highTime = (String) params[2];//起始日期
            String highTime2 = (String) params[3];//终止日期
            ((NormalOrderListFragment) listFragment.get(viewPager.getCurrentItem())).setSxData(orderId,customerId,highTime,highTime2);
            // After the filter is applied, the popup fields are reset and the popup is dismissed.
            orderFilterPop.resetAll();
            orderFilterPop.dismissPop();
        }
    }

    /**
     * 返回主页面，购物车页面
     */
    public void backHome() {
        // Without a login the user goes to the login screen and the method stops, so nothing is
        // posted on the bus.
        if (!isLogin()) {
            toLoginActivity();
            return;
        }

        // Posts CartEvent(2) on the bus, then opens the main route with index 2 in the bundle.
        BusProvider.getInstance().post(new CartEvent(2));
        Bundle bundle = new Bundle();
        bundle.putInt("index", 2);
        toActivityAddBundle("/salesman/activity/main", bundle);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//监控/拦截/屏蔽返回键
            if (currentPage!=null && currentPage.equals("PayStatusActivity")) {
                backHome();
            } else {
                finish();
            }
            // super.onKeyDown is not called for Back, so only the finish-or-home choice above
            // applies; any other key goes to the default handling.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
