/*
 * Loads a paged list of customers from API.erpwldwPage, filtered by whatever the search field
 * holds at request time. Each row's callback either opens the order-for-customer flow in a
 * container activity or opens the customer's detail screen. The search view is rebuilt by
 * initTopView, and keyword carries the typed text across rebuilds.
 */
package cn.melvirio.medicine.salesman.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.activity.ClientDetailActivity;
import cn.melvirio.medicine.salesman.adapter.OrderListAdapter;
import cn.melvirio.medicine.salesman.base.BaseContainerActivity;
import cn.melvirio.medicine.salesman.base.BaseRecyclerFragment;
import cn.melvirio.medicine.salesman.bean.OrderListBean;
import cn.melvirio.medicine.salesman.bean.QueryBean;
import cn.melvirio.medicine.salesman.fragment.salesman.OrderBuyFragment;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.widget.SearchSingleLineView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Customer list used to start an order on a customer's behalf. The list reloads on the keyboard's
 * search action and on resume. The TextWatcher keeps keyword in step with the field.
 */
public class OrderListFragment extends BaseRecyclerFragment<OrderListBean> implements TextView.OnEditorActionListener, TextWatcher {

    /**
     * Updated on every edit by afterTextChanged and written back into the new field by
     * initTopView; setParams reads the field itself, not this value.
     */
    private String keyword;//关键字搜索
    private String enterpriseName;
    protected boolean isBack;
    private OrderListAdapter orderListAdapter;
    private SearchSingleLineView mSearchView;

    public static OrderListFragment getInstance(boolean isBack) {
        OrderListFragment orderListFragment = new OrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isBack", isBack);
        orderListFragment.setArguments(bundle);
        return orderListFragment;
    }

    @Override
    public void initArguments(Bundle bundle) {
        // Defaults to false when the argument is missing.
        isBack = bundle.getBoolean("isBack", false);
    }

    protected LinearLayoutManager linearLayoutManager;

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        linearLayoutManager = new LinearLayoutManager(mActivity);
        return linearLayoutManager;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        coordinatorLayout.setBackgroundColor(getResources().getColor(R.color.color_eee));
    }

    @Override
    public BaseQuickAdapter<OrderListBean, BaseViewHolder> initAdapter() {
        orderListAdapter = new OrderListAdapter(0, null);
        orderListAdapter.setOnCallbackListener(new OnCallbackListener() {
            @Override
            public void onCallback(int procode, Object... values) {
                // values[0] is the member id for both actions. procode 1 also reads values[1] as
                // the enterprise name and hands both to the container activity hosting
                // OrderBuyFragment.
                String memberId = (String) values[0];
                if (procode == 1) {//代客下单
                    Bundle bundle = new Bundle();
                    bundle.putString("memberId", memberId);
                    bundle.putString("enterpriseName", (String) values[1]);
                    BaseContainerActivity.startContainerActivity(mActivity, OrderBuyFragment.class.getCanonicalName(), bundle);
                } else if (procode == 2) {//详情
                    ClientDetailActivity.actionActivity(mActivity, memberId);
                }
            }
        });
        return orderListAdapter;
    }

    @Override
    public String setUrl() {
        return API.erpwldwPage;
    }

    @Override
    public Map<String, Object> setParams() {
        Map<String, Object> maps = new HashMap<>();
        // The filter is read from the field when each request is built, so a search needs no
        // separate state.
        maps.put("enterpriseName", AtyUtils.getText(mSearchView.getEtSearchKtyView()));
        // Page size "10"; the last two QueryBean arguments are sent empty.
        maps.put("query", new QueryBean(String.valueOf(pageindex), "10", "", ""));
        return maps;
    }

    @Override
    public List<OrderListBean> filterResponse(String json) {
        AtyUtils.i("代客下单", json);
        if (API.filterJson(json)) {
            JSONObject jsonObject = JSON.parseObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            if (jsonArray != null) {
                List<OrderListBean> list = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<OrderListBean>>() {
                }.getType());
                return list;
            }
            return new ArrayList<>();
        }
        return null;
    }


    @Override
    public void initTopView() {//在这里把输入框引入
        if (mSearchView != null) {
            // Removes any earlier search view so repeated calls do not stack views in topLayout.
            topLayout.removeView(mSearchView);
            mSearchView = null;
        }
        mSearchView = new SearchSingleLineView(mActivity);
        mSearchView.getEtSearchKtyView().setHint("请输入客户名称或ERPID");
        mSearchView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorWhite));
        mSearchView.setConfirmText("callback");
        // The text is restored before the watcher is attached, so the restore does not trigger
        // afterTextChanged.
        mSearchView.getEtSearchKtyView().setText(keyword);
        mSearchView.getEtSearchKtyView().addTextChangedListener(this);
        mSearchView.getEtSearchKtyView().setOnEditorActionListener(this);
        topLayout.addView(mSearchView);
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is consumed (returns true); other actions return false and keep
        // their default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            hideSoftKeyboard();
            refresh();
            return true;
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        keyword = s.toString();
    }

}
