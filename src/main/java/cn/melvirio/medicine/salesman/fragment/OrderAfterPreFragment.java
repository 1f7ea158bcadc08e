/*
 * Shows a paged list of prepayment after-sale refund records from API.refundList. The list is
 * filtered by company name and by start and end times taken from a SearchView3 added to the top
 * layout. The type argument chooses the refundMoneyType sent with each request, and it is also
 * given to the adapter and to the detail screen opened when a row is tapped. A search stores the
 * three filters and reloads from page 1, pull-to-refresh clears them, and onResume refreshes every
 * time.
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
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.activity.OrderAfterPreDetailActivity;
import cn.melvirio.medicine.salesman.adapter.OrderAfterPreAdapter;
import cn.melvirio.medicine.salesman.base.BaseRecyclerFragment;
import cn.melvirio.medicine.salesman.bean.OrderPreBean;
import cn.melvirio.medicine.salesman.bean.QueryBean;
import cn.melvirio.medicine.salesman.net.API;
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

/**
 * 预付款售后列表
 */

public class OrderAfterPreFragment extends BaseRecyclerFragment<OrderPreBean> implements View.OnClickListener, TextView.OnEditorActionListener, TextWatcher {
    private SearchView3 mSearchView;

    private String keyword;
    private String type;

    protected LinearLayoutManager linearLayoutManager;

    private OrderAfterPreAdapter orderAfterPreAdapter;


    public static OrderAfterPreFragment getInstance(String type) {
        OrderAfterPreFragment orderFragment = new OrderAfterPreFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        orderFragment.setArguments(bundle);
        return orderFragment;
    }

    @Override
    public void initArguments(Bundle arguments) {

        // Must be set before initAdapter and setParams read it. If the argument is missing, type
        // stays null, which setParams maps to refundMoneyType-2.
        type = arguments.getString("type");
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
    public BaseQuickAdapter<OrderPreBean, BaseViewHolder> initAdapter() {


        orderAfterPreAdapter = new OrderAfterPreAdapter(0, null, type);

        orderAfterPreAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                OrderPreBean bean = (OrderPreBean) adapter.getData().get(position);

                // Forwards this fragment's type together with the tapped row's id.
                OrderAfterPreDetailActivity.actionActivity(mActivity, type, bean.id);

            }
        });


        orderAfterPreAdapter.setOnCallbackListener(new OnCallbackListener() {
            @Override
            public void onCallback(int type, Object... values) {

            }
        });
        return orderAfterPreAdapter;
    }

    @Override
    public String setUrl() {
        return API.refundList;
    }

    @Override
    public Map<String, Object> setParams() {
        Map<String, Object> map = new HashMap<>();


        // Page size is fixed at 10; pageindex comes from the base class and is reset to 1 by the
        // search callback.
        QueryBean queryBean = new QueryBean(String.valueOf(pageindex), "10");
        map.put("query", queryBean);


        // These three filters stay null until the search callback or onRefresh assigns them.
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        map.put("enterpriseName", enterpriseName);
        // Only the exact string "1" selects refundMoneyType-1. "2", any other value or null all
        // send refundMoneyType-2.
        map.put("refundMoneyType", "1".equals(type) ? "refundMoneyType-1" : "refundMoneyType-2");

        return map;
    }

    private String startTime;
    private String endTime;
    private String enterpriseName;

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resets the search bar's text and the filter fields before calling super, so the reload
        // that follows uses the cleared empty filters. It relies on initTopView having already
        // created mSearchView.
        mSearchView.getStartTv().setText("开始时间");
        mSearchView.getEndTv().setText("结束时间");
        mSearchView.getEtClientName().setText("");
        enterpriseName = "";
        startTime = "";
        endTime = "";

        super.onRefresh(refreshLayout);
    }

    @Override
    public List<OrderPreBean> filterResponse(String result) {
        // Items sit directly in the data array. A missing array gives an empty list, and a reply
        // that API.filterJson rejects gives null.
        if (API.filterJson(result)) {
            com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(result);
            com.alibaba.fastjson.JSONArray data = jsonObject.getJSONArray("data");
            if (data == null) return new ArrayList<>();
            return new Gson().fromJson(data.toString(), new TypeToken<List<OrderPreBean>>() {
            }.getType());
        }
        return null;
    }

    @Override
    public void initTopView() {

        // Removing any earlier search bar first means a repeated initTopView call cannot stack two
        // bars in topLayout.
        if (mSearchView != null) {
            topLayout.removeView(mSearchView);
            mSearchView = null;
        }
        mSearchView = new SearchView3(mActivity);
        mSearchView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorWhite));
        mSearchView.setOnCallBackListener(new OnCallbackListener() {
            @Override
            public void onCallback(int type, Object... values) {


                //0 企业名称 1开始时间 2结束时间
                enterpriseName = (String) values[0];

                // values must hold strings at indexes 0 to 2: company name, start time and end
                // time. The callback's type code is ignored.
                startTime = (String) values[1];
                endTime = (String) values[2];
                // Resetting pageindex to 1 and the three loading flags before initData makes the
                // filtered query load from page 1 in the base's first-load state.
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

        // Refreshes on every resume, so the list reloads after returning from the detail screen.
        refresh();
    }

    @Override
    public void onClick(View view) {
        view.getId();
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
