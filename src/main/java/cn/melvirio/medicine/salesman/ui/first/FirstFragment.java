/*
 * Builds the home screen: a two-column grid of menu tiles and a report bar, both shaped by the
 * identity status from CommonUtil. initView binds the views and sets up the grid layout. initData
 * then reads the status, fills menuList, builds the adapter from it and shows or hides the report
 * bar, using the recyclerView and rl_report that initView bound. A tap on a tile looks up the same
 * menuList by position and starts that tile's activity class.
 */
package cn.melvirio.medicine.salesman.ui.first;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.FastClickUtil;
import cn.melvirio.aframework.widget.noscroll.NoScrollRecyclerView;
import cn.melvirio.medicine.activity.UserMakeMoneyActivity;
import cn.melvirio.medicine.base.BaseFragment;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.adapter.MainMenuAdapter;
import cn.melvirio.medicine.salesman.bean.MainMenu;
import cn.melvirio.medicine.salesman.ui.first.activity.CustomerActivity;
import cn.melvirio.medicine.salesman.ui.first.activity.CustomerBillCenterActivity;
import cn.melvirio.medicine.salesman.ui.first.activity.CustomerCenterActivity2;
import cn.melvirio.medicine.salesman.ui.first.activity.CustomerOrderActivity;
import cn.melvirio.medicine.salesman.ui.first.activity.CustomerProductListActivity;
import cn.melvirio.medicine.salesman.ui.first.activity.LocationRecommendActivity;
import cn.melvirio.medicine.salesman.ui.first.activity.MyTableActivity;
import cn.melvirio.medicine.utils.CommonUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.divider.GridItemDecoration2;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class FirstFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    private NoScrollRecyclerView recyclerView;
    private MainMenuAdapter menuAdapter;
    private List<MainMenu> menuList;
    private GridLayoutManager gridLayoutManager;
    private RelativeLayout rl_report;
    /**
     * Identity status cached by initData: 3 and 7 select the reduced menu and hide the report bar,
     * and any other value gives the full menu.
     */
    public int status;

    @Override
    public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_first, container, false);
    }

    @Override
    public void initView(View view) {
        AtyUtils.setPaddingTop(mActivity, view.findViewById(R.id.rl_top_bar));
        recyclerView = (NoScrollRecyclerView) view.findViewById(R.id.recyclerView);
        rl_report = (RelativeLayout) view.findViewById(R.id.rl_report);
        rl_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, MyTableActivity.class));
            }
        });
        // Two columns, so the reduced menu of two tiles fills one row and the full menu of six
        // fills three.
        gridLayoutManager = new GridLayoutManager(mActivity, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
    }

    @Override
    public void initData() {
        status = CommonUtil.getIdentityStatus(mActivity);
        menuList = new ArrayList<>();
        // The customer tile's target depends on status: 3 or 7 open CustomerCenterActivity2
        // directly, while any other status goes to CustomerActivity, which links to both customer
        // centers.
        menuList.add(new MainMenu(R.mipmap.home_customer, R.mipmap.home_customer_bg, "客户",
                status == 3 || status == 7 ? CustomerCenterActivity2.class : CustomerActivity.class));
        menuList.add(new MainMenu(R.mipmap.home_order, R.mipmap.home_order_bg, "订单",
                CustomerOrderActivity.class));
        // Only statuses other than 3 and 7 get the bill, product, location and share tiles, so
        // menuList holds two items for those statuses and six otherwise.
        if (status != 3 && status != 7) {
            menuList.add(new MainMenu(R.mipmap.home_bill, R.mipmap.home_bill_bg, "账单",
                    CustomerBillCenterActivity.class));
            menuList.add(new MainMenu(R.mipmap.home_product, R.mipmap.home_product_bg, "产品",
                    CustomerProductListActivity.class));
            menuList.add(new MainMenu(R.mipmap.home_loacation, R.mipmap.home_loacation_bg, "位置推荐",
                    LocationRecommendActivity.class));
            menuList.add(new MainMenu(R.mipmap.home_share, R.mipmap.home_share_bg, "分享赚钱",
                    UserMakeMoneyActivity.class));
        }
        menuAdapter = new MainMenuAdapter(0, menuList);
        menuAdapter.setOnItemClickListener(this);
        // The decoration is drawn in a transparent colour, so it only adds padding_big of spacing
        // between tiles.
        GridItemDecoration2 itemDecoration2 = new GridItemDecoration2(mActivity, menuAdapter, true);
        itemDecoration2.setDecorationColorRes(R.color.colorTransparent);
        itemDecoration2.setDecorationHeightRes(R.dimen.padding_big);
        recyclerView.addItemDecoration(itemDecoration2);
        recyclerView.setAdapter(menuAdapter);
        // Uses the same status test as the menu, so the report entry, which opens MyTableActivity,
        // is hidden exactly when the reduced menu is shown.
        rl_report.setVisibility(status == 3 || status == 7 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // When FastClickUtil reports a fast click the tap is ignored, so a quick double tap does
        // not start the same screen twice.
        if (FastClickUtil.isFastClick()) return;
        // Position indexes menuList directly, which matches because the adapter was built from
        // this same list and nothing here changes it afterwards.
        MainMenu menu = menuList.get(position);
        // A tile with a null clazz does nothing when tapped.
        if (menu.clazz != null) {
            startActivity(new Intent(mActivity, menu.clazz));
        }
    }

}
