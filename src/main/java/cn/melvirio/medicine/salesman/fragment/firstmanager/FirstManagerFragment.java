/*
 * Shows a home list of per-department sales, under a header that holds yesterday's total money and
 * order count. The base recycler fragment does the loading: it takes the presenter, URL and
 * parameters from the overrides here, then passes the raw response to filterResponse.
 * filterResponse writes the two header TextViews as a side effect and returns the department rows
 * for the adapter, so initHeaderView must have run before the first response arrives. Tapping a
 * row opens ReportFormFragment in a container activity, with that department's name and id.
 */
package cn.melvirio.medicine.salesman.fragment.firstmanager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.melvirio.aframework.presenter.PullToRefreshOkGoPresenter2;
import cn.melvirio.aframework.presenter.PullToRefreshPresenter;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.adapter.FirstManagerAdapter;
import cn.melvirio.medicine.salesman.base.BaseContainerActivity;
import cn.melvirio.medicine.salesman.base.BaseRecyclerFragment;
import cn.melvirio.medicine.salesman.bean.SalesmanFirstBean;
import cn.melvirio.medicine.salesman.fragment.salesman.ReportFormFragment;
import cn.melvirio.medicine.salesman.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wangzhen.statusbar.DarkStatusBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页-销售经理/管理
 */
public class FirstManagerFragment extends BaseRecyclerFragment<SalesmanFirstBean.DeptSales> {

    /**
     * Keeps the header view so a later initHeaderView call can remove it before adding a new one.
     */
    private View headerView;
    private TextView tv_left_money, tv_right_num;
    private FirstManagerAdapter firstManagerAdapter;
    protected LinearLayoutManager linearLayoutManager;


    /**
     * Returns a new instance with no arguments bundle attached, so initArguments has nothing to
     * read.
     */
    public static FirstManagerFragment getInstance(boolean isAgent) {
        FirstManagerFragment fragment = new FirstManagerFragment();
        return fragment;
    }

    @Override
    public void initArguments(Bundle bundle) {
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        // Also kept in a field so the fragment can reach the list's layout manager after setup.
        linearLayoutManager = new LinearLayoutManager(mActivity);
        return linearLayoutManager;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        coordinatorLayout.setBackgroundColor(getResources().getColor(R.color.color_eee));
        DarkStatusBar.get().fitDark(mActivity);
        AtyUtils.setPaddingTop(mActivity, recyclerView);
    }

    @Override
    public void initHeaderView(BaseQuickAdapter<SalesmanFirstBean.DeptSales, BaseViewHolder> adapter) {
        // Removes any header left by an earlier call, so rebuilding the header never stacks two
        // header views in the adapter.
        if (headerView != null) {
            adapter.removeHeaderView(headerView);
            headerView = null;
        }
        headerView = View.inflate(mActivity, R.layout.header_first_manager, null);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });
        // These two fields are the only path by which filterResponse writes yesterday's figures
        // into the header.
        tv_left_money = headerView.findViewById(R.id.tv_left_money);
        tv_right_num = headerView.findViewById(R.id.tv_right_num);
        adapter.addHeaderView(headerView);
        // Keeps the header visible while the adapter shows its empty view, so the header figures
        // stay on screen when no departments come back.
        adapter.setHeaderAndEmpty(true);
    }

    @Override
    public BaseQuickAdapter<SalesmanFirstBean.DeptSales, BaseViewHolder> initAdapter() {
        firstManagerAdapter = new FirstManagerAdapter(0, null);
        firstManagerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The listener gets the untyped adapter, so the row is cast back to DeptSales from
                // the adapter's data list.
                SalesmanFirstBean.DeptSales deptSales = (SalesmanFirstBean.DeptSales) adapter.getData().get(position);
                Bundle bundle = new Bundle();
                // The "department" flag set to true tells ReportFormFragment to open for a
                // department rather than a single salesman.
                bundle.putBoolean("department", true);
                // Null or empty name and id are both sent as "", so the report screen always gets
                // non-null strings.
                bundle.putString("deptName", TextUtils.isEmpty(deptSales.deptName) ? "" : deptSales.deptName);
                bundle.putString("deptId", TextUtils.isEmpty(deptSales.deptId) ? "" : deptSales.deptId);
                BaseContainerActivity.startContainerActivity(mActivity, ReportFormFragment.class.getCanonicalName(), bundle);
            }
        });
        return firstManagerAdapter;
    }

    @Override
    public PullToRefreshPresenter initPresenter() {
        return new PullToRefreshOkGoPresenter2();
    }

    @Override
    public String setUrl() {
        return API.orderSalesData;
    }

    @Override
    public Map<String, Object> setParams() {
        // No request parameters are sent; the endpoint is called with an empty map.
        Map<String, Object> map = new HashMap<>();
        return map;
    }

    @Override
    public List<SalesmanFirstBean.DeptSales> filterResponse(String result) {
        AtyUtils.i("获取首页数据", result);
        // On a response that fails API.filterJson, null is returned and the header keeps whatever
        // it showed before.
        if (API.filterJson(result)) {
            SalesmanFirstBean salesmanFirstBean = API.parseJson(result, SalesmanFirstBean.class, true);

            // Empty or null values show "暂无" instead of a blank; for example, a
            // yesterdayTotalMoney of "" displays as "暂无".
            tv_left_money.setText(TextUtils.isEmpty(salesmanFirstBean.yesterdayTotalMoney) ? "暂无" : salesmanFirstBean.yesterdayTotalMoney);
            tv_right_num.setText(TextUtils.isEmpty(salesmanFirstBean.yesterdayOrderNum) ? "暂无" : salesmanFirstBean.yesterdayOrderNum);

            // The department list is handed to the base fragment as parsed and may be null if the
            // field is absent.
            return salesmanFirstBean.deptSalesData;
        } else {
            return null;
        }
    }
}
