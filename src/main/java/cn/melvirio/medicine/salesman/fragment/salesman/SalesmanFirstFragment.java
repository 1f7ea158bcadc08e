/*
 * Salesman home screen: a header showing today's money and order count for the user and for the
 * department, and a two-column menu grid that opens other screens. The grid's list datas starts
 * with six fixed entries from setMenuData, then gets entries fetched page by page through
 * SalesmanFirstPresenter, plus a closing 求购登记 entry with the first page. Pull-to-refresh and
 * load-more set pageIndex and isLoadMore before calling initData, and the presenter answers
 * through successData and successMenu, which read those fields. Menu taps are routed by the
 * entry's title text, and entries from the server fall through to a generic goods page.
 */
package cn.melvirio.medicine.salesman.fragment.salesman;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.activity.MineWantActivity;
import cn.melvirio.medicine.salesman.base.BaseContainerActivity;
import cn.melvirio.medicine.salesman.base.BaseFragment;
import cn.melvirio.medicine.salesman.bean.MenuList;
import cn.melvirio.medicine.salesman.bean.MenuListBean;
import cn.melvirio.medicine.salesman.bean.SalesmanFirstBean;
import cn.melvirio.medicine.salesman.fragment.NotificationFragment;
import cn.melvirio.medicine.salesman.fragment.OrderListFragment;
import cn.melvirio.medicine.salesman.fragment.department.OrderCheckTabFragment;
import cn.melvirio.medicine.salesman.presenter.SalesmanFirstPresenter;
import cn.melvirio.medicine.salesman.view.SalesmanFirstView;
import cn.melvirio.medicine.salesman.widget.MenuListView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wangzhen.statusbar.DarkStatusBar;

import java.util.ArrayList;
import java.util.List;

public class SalesmanFirstFragment extends BaseFragment<SalesmanFirstPresenter> implements SalesmanFirstView,View.OnClickListener {

    private RelativeLayout rl_top;
    private ConstraintLayout cl_bcg;
    private ConstraintLayout cl_bcg_department;
    private TextView tv_notification;
    /**
     * The plain pair shows the user's own figures and the _department pair the department's;
     * successData fills both pairs.
     */
    private TextView tv_left_money,tv_right_num,tv_left_money_department,tv_right_num_department;

    private MenuListView mMenuListView;
    /**
     * Backing list for mMenuListView. It is replaced in initView, cleared and refilled on each
     * non-load-more menu response, and appended to on load-more pages.
     */
    List<MenuList> datas=new ArrayList<>();

    public List<Integer> ITEMS_IMG;// 需要渲染的图标资源ID
    public List<String> ITEMS_TITLE;// 需要渲染的标题动态添加
    public SmartRefreshLayout mSmartRefreshLayout;

    /**
     * Page number passed to getMenuListDatas. It starts at 1, is reset to 1 on refresh and goes up
     * by one on each load-more.
     */
    private int pageIndex=1;
    /**
     * Tells successMenu whether to keep the entries already in datas (true) or rebuild them from
     * scratch (false).
     */
    private boolean isLoadMore=false;

    @Override
    public void initArguments(Bundle bundle) {

    }

    @Override
    public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_salesman_first, container, false);

        return contentView;
    }

    @Override
    public void initView(View contentView) {
        cl_bcg_department = (ConstraintLayout) contentView.findViewById(R.id.cl_bcg_department);
        cl_bcg = (ConstraintLayout) contentView.findViewById(R.id.cl_bcg);
        cl_bcg.setOnClickListener(this);
        cl_bcg_department.setOnClickListener(this);
        rl_top = (RelativeLayout) contentView.findViewById(R.id.rl_top);
        tv_notification = (TextView) contentView.findViewById(R.id.tv_notification);
        tv_notification.setOnClickListener(this);

        tv_left_money = (TextView) contentView.findViewById(R.id.tv_left_money);
        tv_right_num = (TextView) contentView.findViewById(R.id.tv_right_num);
        tv_left_money_department = (TextView) contentView.findViewById(R.id.tv_left_money_department);
        tv_right_num_department = (TextView) contentView.findViewById(R.id.tv_right_num_department);

        DarkStatusBar.get().fitDark(mActivity);
        AtyUtils.setPaddingTop(mActivity,rl_top);

        // Must run before the loop below, which reads ITEMS_IMG and ITEMS_TITLE.
        setMenuData();


        mMenuListView = (MenuListView) contentView.findViewById(R.id.mMenuListView);

        datas=new ArrayList<>();

        // Pairs icons and titles by index, so both lists need the same length, six each here. The
        // icon resource id is stored as its decimal text through string concatenation.
        // isCustomField true marks these built-in entries.
        for (int i = 0; i < ITEMS_IMG.size(); i++) {
            MenuList mMenuList=new MenuList();
            mMenuList.menuImg=""+ITEMS_IMG.get(i);
            mMenuList.menuIntro=ITEMS_TITLE.get(i);
            mMenuList.isCustomField=true;
            datas.add(mMenuList);
        }


        mMenuListView.setLayoutManager(new GridLayoutManager(mActivity,2));
        mMenuListView.setOnCallbackListener(new OnCallbackListener() {
            @Override
            public void onCallback(int position, Object... datas) {
                // Only callbacks with position 1 are acted on. The code takes datas[0] as the
                // tapped entry's title and matches it against the fixed titles, so renaming a
                // title in setMenuData without changing this chain sends that entry down the
                // generic branch instead.
                if(position == 1) {
                    String content = (String) datas[0];

                    if("代客下单".equals(content)){
                        BaseContainerActivity.startContainerActivity(mActivity, OrderListFragment.class.getCanonicalName(),"代客下单");
                    }else if("可售商品".equals(content)){
                        BaseContainerActivity.startContainerActivity(mActivity, GoodsLookTabFragment.class.getCanonicalName());
                    }else if("销售报表".equals(content)){
                        BaseContainerActivity.startContainerActivity(mActivity, ReportFormFragment.class.getCanonicalName());
                    }else if("售前售后".equals(content)){
                        BaseContainerActivity.startContainerActivity(mActivity, OrderAfterPreTabFragment.class.getCanonicalName());
                    }else if("审核订单".equals(content)){
                        BaseContainerActivity.startContainerActivity(mActivity, OrderCheckTabFragment.class.getCanonicalName());
                    }else if("ERP数据".equals(content)){
                        BaseContainerActivity.startContainerActivity(mActivity, ErpTabLayoutFragment.class.getCanonicalName(),"ERP订单数据");
                    }else if("地图导航".equals(content)){
                        BaseContainerActivity.startContainerActivity(mActivity, MapNavFragment.class.getCanonicalName(),"地图导航");
                    }else if("求购登记".equals(content)){
                        // 求购登记 opens an activity directly rather than a fragment inside
                        // BaseContainerActivity.
                        mActivity.startActivity(new Intent(mActivity,MineWantActivity.class));
                    }else {
                        // Any other title is treated as a server entry, with datas[1] as its id;
                        // nothing opens when the id is null. For example, an entry titled X with
                        // id "7" opens GoodsCustomFragment titled X with a bundle holding id "7".
                        String id= (String) datas[1];
                        if(id!=null) {
                            Bundle inofbundle = new Bundle();
                            inofbundle.putString("id", id);
                            BaseContainerActivity.startContainerActivity(mActivity, GoodsCustomFragment.class.getCanonicalName(),datas[0].toString(),inofbundle);

                        }
                    }
                }
            }
        });
        // Shows the six fixed entries at once, before any server response arrives.
        mMenuListView.initMenuListData(datas,R.layout.customer_menulist_item1,-1);

        mSmartRefreshLayout = (SmartRefreshLayout) contentView.findViewById(R.id.mSmartRefreshLayout);
        mSmartRefreshLayout.setEnableRefresh(true);
        // 设置是否启用上拉加载功能
        mSmartRefreshLayout.setEnableLoadMore(true);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh resets paging so that successMenu rebuilds the grid from the first page.
                pageIndex=1;
                isLoadMore=false;
                initData();
            }
        });

        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Asks for the next page. Because initData also calls getOrderSalesData, the
                // header figures are fetched again on every load-more too.
                pageIndex++;
                isLoadMore=true;
                initData();
            }
        });

    }

    @Override
    public SalesmanFirstPresenter initPresenter() {
        return new SalesmanFirstPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        // Both requests go out together, and their answers arrive separately in successData and
        // successMenu.
        mPresenter.getOrderSalesData();
        mPresenter.getMenuListDatas(pageIndex);
    }

    /**
     * Recreates both lists on every call, so calling it again from successMenu does not duplicate
     * entries. Titles must stay index-aligned with their icons: 代客下单 with icon_4, 可售商品 with
     * icon_1, 销售报表 with icon_3, 售前售后 with icon_2, ERP数据 with icon_erp and 地图导航 with icon_nav.
     */
    public void setMenuData() {
        /*业务员*/
        ITEMS_IMG = new ArrayList<>();
        ITEMS_TITLE = new ArrayList<>();
        ITEMS_IMG.add(R.mipmap.icon_4);
        ITEMS_IMG.add(R.mipmap.icon_1);
        ITEMS_IMG.add(R.mipmap.icon_3);
        ITEMS_IMG.add(R.mipmap.icon_2);
        ITEMS_TITLE.add("代客下单");
        ITEMS_TITLE.add("可售商品");
        ITEMS_TITLE.add("销售报表");
        ITEMS_TITLE.add("售前售后");
        ITEMS_IMG.add(R.mipmap.icon_erp);
        ITEMS_IMG.add(R.mipmap.icon_nav);

        ITEMS_TITLE.add("ERP数据");
        ITEMS_TITLE.add("地图导航");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_notification:
                BaseContainerActivity.startContainerActivity(mActivity, NotificationFragment.class.getCanonicalName(),"通知");
                break;
            // Tapping cl_bcg opens ReportFormFragment in a container activity, the same target as
            // the 销售报表 menu entry.
            case R.id.cl_bcg:
                BaseContainerActivity.startContainerActivity(mActivity, ReportFormFragment.class.getCanonicalName());
                break;
        }
    }

    @Override
    public void successData(SalesmanFirstBean salesmanFirstBean) {
        // Stops the refresh animation after 200 ms, before the null check, so a null response
        // still ends the refresh.
        mSmartRefreshLayout.finishRefresh(200);
        if (salesmanFirstBean == null) return;


        // Null or empty strings show 暂无 instead of a blank label.
        tv_left_money.setText(TextUtils.isEmpty(salesmanFirstBean.todayTotalMoney)?"暂无":salesmanFirstBean.todayTotalMoney);
        tv_right_num.setText(TextUtils.isEmpty(salesmanFirstBean.todayOrderNum)?"暂无":salesmanFirstBean.todayOrderNum);

        tv_left_money_department.setText(TextUtils.isEmpty(salesmanFirstBean.todayDeptTotalMoney)?"暂无":salesmanFirstBean.todayDeptTotalMoney);
        tv_right_num_department.setText(TextUtils.isEmpty(salesmanFirstBean.todayDeptOrderNum)?"暂无":salesmanFirstBean.todayDeptOrderNum);
    }

    @Override
    public void successMenu(MenuListBean menuListBean) {
        // Ends the load-more animation on every menu response, including after a refresh.
        mSmartRefreshLayout.finishLoadMore();
        // On first load or refresh, the list is cleared and the six fixed entries are rebuilt; on
        // load-more the current entries are kept.
        if (!isLoadMore){
            // 更新适配器之前清除之前的数据
            datas.clear();
            setMenuData();
            for (int i = 0; i < ITEMS_IMG.size(); i++) {
                MenuList mMenuList=new MenuList();
                mMenuList.menuImg=""+ITEMS_IMG.get(i);
                mMenuList.menuIntro=ITEMS_TITLE.get(i);
                mMenuList.isCustomField=true;
                datas.add(mMenuList);
            }
        }
        // Server entries use the icon_arrondi icon, arrondiName as the title and the server id,
        // which the click handler passes on to GoodsCustomFragment.
        if (menuListBean != null && menuListBean.list.size()>0){
            for (int i=0;i<menuListBean.list.size();i++){
                MenuList mMenuList=new MenuList();
                mMenuList.menuImg=""+R.mipmap.icon_arrondi;
                mMenuList.menuIntro=menuListBean.list.get(i).arrondiName;
                mMenuList.id=menuListBean.list.get(i).id;
                mMenuList.isCustomField=false;
                datas.add(mMenuList);
            }
        }
        // 求购登记 is added only with the first page, so it follows that page's server entries, and
        // later pages are appended after it. For example, 6 fixed entries plus 3 from page 1 plus
        // 求购登记 make 10 items, and a page 2 with 2 entries makes 12, with those 2 last.
        if (!isLoadMore){
            MenuList mMenuList=new MenuList();
            mMenuList.menuImg=""+R.mipmap.icon_want;
            mMenuList.menuIntro="求购登记";
            mMenuList.isCustomField=false;
            datas.add(mMenuList);
        }
        // Every page hands the grown list to the menu view, which redraws it.
        mMenuListView.initMenuListData(datas,R.layout.customer_menulist_item1,-1);
    }
}
