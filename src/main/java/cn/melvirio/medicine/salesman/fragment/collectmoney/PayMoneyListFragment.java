/*
 * Lists a member's unpaid orders a page at a time, lets the user tick orders, and passes the
 * ticked ones to a payment-type screen. The base recycler fragment drives loading: setUrl and
 * setParams build each request from memberId, the search text kept in orderNo and pageindex, and
 * filterResponse turns the response's data array into beans. Selection lives on each bean's
 * isSelected flag, which the adapter, the select-all toggle and the confirm button all read or
 * write. The adapter reports changes through its callback so the total and select-all icon stay
 * current. A search or a cleared search box resets paging and reloads through initData.
 */
package cn.melvirio.medicine.salesman.fragment.collectmoney;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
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
import cn.melvirio.medicine.salesman.activity.PayTypeActivity;
import cn.melvirio.medicine.salesman.adapter.PayMoneyListAdapter;
import cn.melvirio.medicine.salesman.base.BaseRecyclerFragment;
import cn.melvirio.medicine.salesman.bean.PayMoneyListBean;
import cn.melvirio.medicine.salesman.bean.QueryBean;
import cn.melvirio.medicine.salesman.bean.WayList;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.utils.CommonUtil;
import cn.melvirio.medicine.salesman.widget.SearchSingleLineView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayMoneyListFragment extends BaseRecyclerFragment<PayMoneyListBean> implements TextView.OnEditorActionListener, TextWatcher {
    protected LinearLayoutManager linearLayoutManager;
    protected boolean isBack;
    private SearchSingleLineView mSearchView;
    private TextView tv_selected_all,tv_cart_price,tv_cart_confirm;
    private PayMoneyListAdapter payMoneyListAdapter;
    private boolean isChooseAll;
    private String memberId;
    /*搜索框输入内容*/
    private String orderNo;
    private View bottomView;
    private String enterpriseName;


    /**
     * Only isBack goes into the arguments; initArguments also reads enterpriseName and memberId,
     * which stay null unless the bundle carries them.
     */
    public static PayMoneyListFragment getInstance(boolean isBack){
        PayMoneyListFragment payMoneyListFragment = new PayMoneyListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isBack",isBack);
        payMoneyListFragment.setArguments(bundle);
        return payMoneyListFragment;
    }

    @Override
    public void initArguments(Bundle bundle) {
        isBack = bundle.getBoolean("isBack",false);
        enterpriseName = bundle.getString("enterpriseName");
        memberId = bundle.getString("memberId");
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        linearLayoutManager = new LinearLayoutManager(mActivity);
        return linearLayoutManager;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        isChooseAll = false;
        coordinatorLayout.setBackgroundColor(getResources().getColor(R.color.color_eee));
    }

    @Override
    public BaseQuickAdapter<PayMoneyListBean, BaseViewHolder> initAdapter() {
        // Starts with no rows; the base fragment fills it from what filterResponse returns.
        payMoneyListAdapter = new PayMoneyListAdapter(0,null);
        payMoneyListAdapter.setOnCallbackListener(new OnCallbackListener() {
            @Override
            public void onCallback(int position, Object... objs) {
                // Code 1 carries two values from the adapter, the select-all state and the total
                // as a string; any other code is ignored here.
                if (position == 1) {
                    isChooseAll = (boolean) objs[0];
                    String moneyCount = (String) objs[1];
                    tv_cart_price.setText("应付金额:¥" + moneyCount);
                    tv_selected_all.setCompoundDrawablesWithIntrinsicBounds(isChooseAll? R.mipmap.second_selected:R.mipmap.second_unselect, 0, 0, 0);
                }
            }
        });
        return payMoneyListAdapter;

    }

    @Override
    public String setUrl() {
        return API.collectOrderList;
    }

    @Override
    public Map<String, Object> setParams() {
        Map<String, Object> postMap = new HashMap<>();
        postMap.put("memberId", memberId);
        // Holds the search box text from the last search, or null before any search.
        postMap.put("documentNo",orderNo);
        // Page size is fixed at 10; pageindex is reset to 1 by the search handlers below.
        postMap.put("query", new QueryBean(String.valueOf(pageindex), "10"));
        return postMap;
    }

    @Override
    public List<PayMoneyListBean> filterResponse(String s) {
        // A response with no data array gives an empty list, while one rejected by API.filterJson
        // gives null.
        if(API.filterJson(s)){
            JSONArray jsonArray = JSON.parseObject(s).getJSONArray("data");
            if(jsonArray == null){
                return new ArrayList<>();
            }
            Gson gson = new Gson();
            List<PayMoneyListBean> payMoneyListBeans = gson.fromJson(jsonArray.toString(), new TypeToken<List<PayMoneyListBean>>(){}.getType());
            return payMoneyListBeans;
        }
        return null;
    }

    @Override
    public void initTopView() {
        // Drops any earlier search view so that calling this again does not stack views in
        // topLayout.
        if (mSearchView != null) {
            topLayout.removeView(mSearchView);
            mSearchView = null;
        }
        mSearchView = new SearchSingleLineView(mActivity);
        mSearchView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorWhite));
        mSearchView.setConfirmText("callback");
        mSearchView.getEtSearchKtyView().setHint("请输入单据编号");
        // The fragment listens both for text changes, to catch a cleared box, and for the keyboard
        // search action.
        mSearchView.getEtSearchKtyView().addTextChangedListener(this);
        mSearchView.getEtSearchKtyView().setOnEditorActionListener(this);
        topLayout.addView(mSearchView);
    }


    @Override
    public void initBottomView() {
        // Same guard as the top view, so repeated calls leave one bottom bar.
        if(null != bottomView){
            bottomLayout.removeView(bottomView);
            bottomView = null;
        }
        bottomView = View.inflate(mActivity,R.layout.money_bottom,null);
        tv_selected_all = (TextView)bottomView.findViewById(R.id.tv_selected_all);
        tv_cart_price = (TextView)bottomView.findViewById(R.id.tv_cart_price);
        tv_cart_confirm = (TextView)bottomView.findViewById(R.id.tv_cart_confirm);
        tv_selected_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips every loaded row to the new state, then recomputes the total from the
                // beans rather than using the adapter's figure.
                isChooseAll = !isChooseAll;
                tv_selected_all.setCompoundDrawablesWithIntrinsicBounds(isChooseAll? R.mipmap.second_selected:R.mipmap.second_unselect, 0, 0, 0);
                for (int i = 0; i < payMoneyListAdapter.getData().size(); i++) {
                    payMoneyListAdapter.getData().get(i).isSelected = isChooseAll;
                }
                BigDecimal moneyCount = new BigDecimal("0");
                for(int i=0; i<payMoneyListAdapter.getData().size(); i++){
                    if(payMoneyListAdapter.getData().get(i).isSelected){
                        // An empty uncollectedMoney counts as 0, and each partial sum is set to
                        // two places rounding away from zero. For example, 0 + 12.345 gives 12.35,
                        // then adding 1.001 gives 13.351, which becomes 13.36.
                        moneyCount = moneyCount.add(new BigDecimal(TextUtils.isEmpty(payMoneyListAdapter.getData().get(i).uncollectedMoney)?"0":payMoneyListAdapter.getData().get(i).uncollectedMoney)).setScale(2,BigDecimal.ROUND_UP);
                    }
                }
                tv_cart_price.setText("应付金额:¥" + moneyCount.toString());
                // The flags were changed on the beans directly, so the whole list is redrawn to
                // show the new check states.
                payMoneyListAdapter.notifyDataSetChanged();
            }
        });
        tv_cart_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<PayMoneyListBean> payMoneyListBeans = payMoneyListAdapter.getData();
                List<String> orderNos = new ArrayList<>();
                List<WayList> wayLists = new ArrayList<>();
                BigDecimal moneyCount = new BigDecimal("0");
                for(int i=0; i<payMoneyListBeans.size(); i++){
                    if(payMoneyListBeans.get(i).isSelected){
                        // Collects bean ids, not document numbers, for the payment screen.
                        orderNos.add(payMoneyListBeans.get(i).id);
                        moneyCount = moneyCount.add(new BigDecimal(TextUtils.isEmpty(payMoneyListBeans.get(i).uncollectedMoney)?"0":payMoneyListBeans.get(i).uncollectedMoney)).setScale(2,BigDecimal.ROUND_UP);
                    }
                }
                // Nothing ticked: show a toast and stay on the list.
                if(orderNos.size() == 0){
                    AtyUtils.showShort(mActivity,"请选择订单",false);
                    return;
                }

                // When this check fails, the toast asks for a total of at least zero.
                if(!CommonUtil.compareBigDecimal(moneyCount.toString(),"0")){
                    AtyUtils.showShort(mActivity,"订单必须大于等于0",false);
                    return;
                }
                // The boolean passed to each WayList depends on equalZero, so exactly one of the
                // two entries gets true. The online entry also gets "0" or "1" to match.
                boolean equalZero = CommonUtil.compareBigDecimalZero(moneyCount.toString());
                wayLists.add(new WayList("线下在线支付", "payType-7", !equalZero, equalZero?"0":"1"));
                wayLists.add(new WayList("线下现金支付", "payType-6", equalZero));
                // The total is passed as the same two-place string shown in the bottom bar.
                PayTypeActivity.actionActivity(mActivity,orderNos,wayLists,enterpriseName,moneyCount.toString(),memberId,2);
            }
        });
        bottomLayout.addView(bottomView);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // After the base refresh, the selection UI goes back to none ticked and a zero total.
        super.onRefresh(refreshLayout);
        isChooseAll = false;
        // Clearing the box also runs afterTextChanged, which on empty text resets orderNo and
        // paging and calls initData.
        mSearchView.getEtSearchKtyView().setText("");
        tv_selected_all.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.second_unselect, 0, 0, 0);
        tv_cart_price.setText("应付金额:¥0.00");
    }

    @Override
    public void onSuccessResponse(String s) {
        super.onSuccessResponse(s);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        super.onLoadMore(refreshLayout);
    }

    /*关键字查询监听*/
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /*关键字查询监听*/
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /*关键字查询监听*/
    @Override
    public void afterTextChanged(Editable s) {
        // Only an emptied box reloads, which brings back the unfiltered list; typed text waits for
        // the search key.
        if (TextUtils.isEmpty(s.toString())) {
            // The box is empty here, so orderNo takes its empty text and drops the document
            // filter.
            orderNo = AtyUtils.getText(mSearchView.getEtSearchKtyView());;
            hideSoftKeyboard();
            // These flags tell the base class that the next load starts again from page 1 rather
            // than appending to the list.
            pageindex = 1;
            isMoreOrFirst = false;
            isFirst = true;
            isMore = false;
            initData();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true consumes the search action; any other action goes to the default
        // handling.
        if(actionId == EditorInfo.IME_ACTION_SEARCH){
            orderNo = AtyUtils.getText(mSearchView.getEtSearchKtyView());;
            hideSoftKeyboard();
            pageindex = 1;
            isMoreOrFirst = false;
            isFirst = true;
            isMore = false;
            initData();
            return true;
        }
        return false;
    }
}
