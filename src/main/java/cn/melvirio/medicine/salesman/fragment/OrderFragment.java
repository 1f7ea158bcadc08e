/*
 * Shows a paged order list from API.orderList. It is filtered by the orderType and orderStatus
 * fixed at creation, and by a company name and date range entered in a SearchView3 at the top. An
 * OrderPresenter handles row actions: adapter callback 0 cancels an order and callback 1 buys it
 * again. The presenter reports back through the OrderView methods, and a successful cancel
 * refreshes the list. A search stores the filters and reloads from page 1; pull-to-refresh clears
 * the filters first.
 */
package cn.melvirio.medicine.salesman.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.presenter.PullToRefreshPresenter;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.activity.DrugOrderDetailActivity;
import cn.melvirio.medicine.salesman.adapter.OrderAdapter;
import cn.melvirio.medicine.salesman.base.BaseRecyclerFragment;
import cn.melvirio.medicine.salesman.bean.OrderListBean;
import cn.melvirio.medicine.salesman.bean.QueryBean;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.presenter.OrderPresenter;
import cn.melvirio.medicine.salesman.view.OrderView;
import cn.melvirio.medicine.salesman.widget.SearchView3;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderFragment extends BaseRecyclerFragment<OrderListBean> implements OrderView, View.OnClickListener, TextView.OnEditorActionListener, TextWatcher {
    private SearchView3 mSearchView;


    private String enterpriseName;
    private String applicationStartTime;
    private String applicationEndTime;

    private String orderType;
    private String orderStatus;

    protected LinearLayoutManager linearLayoutManager;

    private OrderAdapter orderAdapter;

    public static OrderFragment getInstance(String orderType, String orderStatus) {
        OrderFragment orderFragment = new OrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderType", orderType);
        bundle.putString("orderStatus", orderStatus);
        orderFragment.setArguments(bundle);
        return orderFragment;
    }

    @Override
    public void initArguments(Bundle arguments) {

        orderType = arguments.getString("orderType");
        // Both values are sent unchanged with every request, and orderType is also given to the
        // adapter.
        orderStatus = arguments.getString("orderStatus");

    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        linearLayoutManager = new LinearLayoutManager(mActivity);
        return linearLayoutManager;
    }

    @Override
    public void initView(View contentView) {
        super.initView(contentView);

        coordinatorLayout.setBackgroundColor(getResources().getColor(R.color.color_eee));
    }

    @Override
    public PullToRefreshPresenter initPresenter() {
        // The adapter callbacks cast mPresenter to OrderPresenter, so returning any other
        // presenter type here would make those casts throw ClassCastException.
        return new OrderPresenter();
    }

    @Override
    public BaseQuickAdapter<OrderListBean, BaseViewHolder> initAdapter() {


        // Receives orderType along with null initial data; rows come from the base class's
        // loading.
        orderAdapter = new OrderAdapter(0, null, orderType);


        orderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                OrderListBean bean = (OrderListBean) adapter.getData().get(position);

                // Opens the detail screen with only the tapped order's id.
                DrugOrderDetailActivity.actionActivity(mActivity, bean.id);

            }
        });


        // values[0] must be the row's OrderListBean. Type 0 asks the presenter to cancel, passing
        // an empty second argument, type 1 asks it to buy again, and any other code is ignored.
        orderAdapter.setOnCallbackListener((type, values) -> {
            if (type == 0) {

                OrderListBean bean = (OrderListBean) values[0];
                ((OrderPresenter) mPresenter).cancelOrder(bean, "", "取消订单");
            } else if (type == 1) {
                OrderListBean bean = (OrderListBean) values[0];

                ((OrderPresenter) mPresenter).buyAgin(bean, "再次购买");
            }
        });

        return orderAdapter;
    }

    @Override
    public String setUrl() {
        return API.orderList;
    }

    @Override
    public Map<String, Object> setParams() {
        Map<String, Object> map = new HashMap<>();

        // Page size is fixed at 10; pageindex comes from the base class and is reset to 1 by a
        // search.
        QueryBean queryBean = new QueryBean(String.valueOf(pageindex), "10");
        map.put("query", queryBean);


        // The filter fields stay null until a search or a pull-to-refresh sets them.
        map.put("startTime", applicationStartTime);
        map.put("endTime", applicationEndTime);
        map.put("enterpriseName", enterpriseName);

        map.put("orderStatus", orderStatus);
        map.put("orderType", orderType);

        return map;
    }

    @Override
    public List<OrderListBean> filterResponse(String result) {
        // Items sit directly in the data array. A missing array gives an empty list, and a reply
        // that API.filterJson rejects gives null.
        if (API.filterJson(result)) {
            com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(result);
            com.alibaba.fastjson.JSONArray data = jsonObject.getJSONArray("data");
            if (data == null) return new ArrayList<>();
            return new Gson().fromJson(data.toString(), new TypeToken<List<OrderListBean>>() {
            }.getType());
        }
        return null;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Clears the dates through resetDate, then the company box, before super.onRefresh, so the
        // reload already uses the emptied filters. It needs the mSearchView that initTopView
        // creates.
        mSearchView.resetDate();
        mSearchView.getEtClientName().setText("");
        enterpriseName = "";
        applicationStartTime = "";
        applicationEndTime = "";
        super.onRefresh(refreshLayout);
    }

    @Override
    public void initTopView() {

        // Any earlier search bar is removed first, so repeated calls leave only one bar in
        // topLayout.
        if (mSearchView != null) {
            topLayout.removeView(mSearchView);
            mSearchView = null;
        }
        mSearchView = new SearchView3(mActivity);
        mSearchView.getEtClientName().setHint("请输入公司名称");
        mSearchView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorWhite));
        mSearchView.setOnCallBackListener(new OnCallbackListener() {
            @Override
            public void onCallback(int type, Object... values) {

                // 0 公司名称  1 开始时间 2结束时间

                enterpriseName = (String) values[0];
                // values must hold strings at indexes 0 to 2: company name, start time and end
                // time.
                applicationStartTime = (String) values[1];
                applicationEndTime = (String) values[2];

                // Hiding the keyboard, then resetting pageindex to 1 and the three loading flags
                // before initData, makes the filtered query load from page 1 in the base's
                // first-load state.
                hideSoftKeyboard();
                pageindex = 1;

                isMoreOrFirst = false;
                isFirst = true;
                isMore = false;
                initData();
            }
        });

        topLayout.addView(mSearchView);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }


    @Override
    public void successCancelOrder(OrderListBean cancelBean) {

        // A successful cancel reloads the whole list so the cancelled order appears in its new
        // state.
        refresh();

    }

    @Override
    public void successBuyAgain(OrderListBean bean) {

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
