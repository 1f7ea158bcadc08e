/*
 * Shows a paged, searchable list of goods for one customer, limited to compound preparations or to
 * ordinary goods by a flag. The base recycler fragment builds each request from setUrl and
 * setParams, using pageindex plus the keyword and manufacturer typed into a SearchView2 placed in
 * topLayout. filterResponse pulls data.list out with fastjson and converts it with Gson. When the
 * adapter calls back with position 1, a bottom dialog shows the specification of the goods passed
 * in args[1]. Pull-to-refresh clears both search boxes, the search action resets paging and
 * reloads, and onResume calls refresh every time the fragment resumes.
 */
package cn.melvirio.medicine.salesman.fragment.salesman;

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
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.adapter.GoodsLookAdapter;
import cn.melvirio.medicine.salesman.base.BaseRecyclerFragment;
import cn.melvirio.medicine.salesman.bean.OrderGoodsBuyBean;
import cn.melvirio.medicine.salesman.bean.QueryBean;
import cn.melvirio.medicine.salesman.dialog.GoodsBuyBottomDialog;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.widget.SearchView2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsCustomFragment extends BaseRecyclerFragment<OrderGoodsBuyBean> implements View.OnClickListener, TextView.OnEditorActionListener, TextWatcher {
    protected LinearLayoutManager linearLayoutManager;
    protected boolean isCompoundPreparations;
    /**
     * The goods-name filter; null until the first search or refresh, and sent as-is in the
     * "goodsName" parameter.
     */
    private String keyword;
    /**
     * Sent as the "aid" parameter; read from the "id" argument, which getInstance does not write.
     */
    private String customId;
    private String goodsManufacturer;
    private GoodsLookAdapter goodsLookAdapter;
    private GoodsBuyBottomDialog goodsBuyBottomDialog;

    public static GoodsCustomFragment getInstance(boolean isCompoundPreparations) {
        GoodsCustomFragment fragment = new GoodsCustomFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCompoundPreparations", isCompoundPreparations);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initArguments(Bundle bundle) {
        // A missing flag reads as false, which selects the "compoundPreparationsFlag-0" filter in
        // setParams.
        isCompoundPreparations = bundle.getBoolean("isCompoundPreparations", false);
        customId = bundle.getString("id");
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        linearLayoutManager = new LinearLayoutManager(mActivity);
        return linearLayoutManager;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        coordinatorLayout.setBackgroundColor(getResources().getColor(R.color.color_eee));

        // The dialog's callback only dismisses it, whatever position it reports.
        goodsBuyBottomDialog = new GoodsBuyBottomDialog(mActivity);
        goodsBuyBottomDialog.setOnCallbackListener(new OnCallbackListener() {
            @Override
            public void onCallback(int position, Object... args) {
                goodsBuyBottomDialog.dismissDialog();
            }
        });
    }

    @Override
    public BaseQuickAdapter<OrderGoodsBuyBean, BaseViewHolder> initAdapter() {
        goodsLookAdapter = new GoodsLookAdapter(0, null);
        goodsLookAdapter.setOnCallbackListener(new OnCallbackListener() {
            @Override
            public void onCallback(int position, Object... args) {
                // Position 1 is the adapter's request to show a goods specification; args[1] must
                // be the OrderGoodsBuyBean of that row.
                if (position == 1) {
                    //展示 规格
                    if (goodsBuyBottomDialog == null) {
                        goodsBuyBottomDialog = new GoodsBuyBottomDialog(mActivity);
                        goodsBuyBottomDialog.setOnCallbackListener(new OnCallbackListener() {
                            @Override
                            public void onCallback(int position, Object... args) {
                                goodsBuyBottomDialog.dismissDialog();
                            }
                        });
                        goodsBuyBottomDialog.showGoodsStandardDialog(0, (OrderGoodsBuyBean) args[1]);
                    } else {
                        goodsBuyBottomDialog.showGoodsStandardDialog(0, (OrderGoodsBuyBean) args[1]);
                    }
                }
            }
        });
        return goodsLookAdapter;
    }

    @Override
    public String setUrl() {
        return API.customGoods;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Clears both search boxes and both filters before the base refresh, so a pull-to-refresh
        // always reloads the unfiltered list.
        mSearchView.getEtClientName().setText("");
        mSearchView.getEtShopName().setText("");
        keyword = "";
        goodsManufacturer = "";
        super.onRefresh(refreshLayout);
    }

    @Override
    public Map<String, Object> setParams() {
        Map<String, Object> map = new HashMap<>();
        // The page index is turned into a string by concatenation; for example, pageindex 3
        // becomes "3".
        QueryBean queryBean = new QueryBean(pageindex + "", "10", "", "sort");
        map.put("query", queryBean);
        map.put("goodsName", keyword);
        map.put("goodsManufacturer", goodsManufacturer);
        // The boolean is sent as one of two strings: true gives "compoundPreparationsFlag-1" and
        // false gives "compoundPreparationsFlag-0".
        map.put("compoundPreparationsFlag", isCompoundPreparations ? "compoundPreparationsFlag-1" : "compoundPreparationsFlag-0");
        map.put("aid", customId);
        return map;
    }

    @Override
    public List<OrderGoodsBuyBean> filterResponse(String result) {
        if (API.filterJson(result)) {
            JSONObject jsonObj = JSON.parseObject(result);
            JSONObject data = jsonObj.getJSONObject("data");
            JSONArray list = data.getJSONArray("list");
            // A passing response with no "list" gives an empty list, unlike a failing response,
            // which returns null.
            if (list == null) {
                return new ArrayList<>();
            }
            // The anonymous TypeToken subclass keeps the generic type List<OrderGoodsBuyBean>, so
            // Gson builds typed beans rather than maps.
            return new Gson().fromJson(list.toString(), new TypeToken<List<OrderGoodsBuyBean>>() {
            }.getType());
        } else {
            return null;
        }
    }

    /**
     * Created in initTopView; onRefresh reads its two EditTexts, so initTopView must run before
     * the first refresh.
     */
    private SearchView2 mSearchView;

    @Override
    public void initTopView() {
        // Removes a previous search view so repeated initTopView calls leave only one in
        // topLayout.
        if (mSearchView != null) {
            topLayout.removeView(mSearchView);
            mSearchView = null;
        }
        mSearchView = new SearchView2(mActivity);
        mSearchView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorWhite));
        mSearchView.setOnCallBackListener(new OnCallbackListener() {
            @Override
            public void onCallback(int position, Object... args) {
                // Position 2 is the search action: it takes both boxes as filters and resets
                // pageindex to 1 with the first-load flags, so initData fetches page 1 and does
                // not append.
                if (position == 2) {
                    keyword = AtyUtils.getText(mSearchView.getEtClientName());
                    goodsManufacturer = AtyUtils.getText(mSearchView.getEtShopName());
                    hideSoftKeyboard();
                    pageindex = 1;
                    isMoreOrFirst = false;
                    isFirst = true;
                    isMore = false;
                    initData();
                }
            }
        });
        topLayout.addView(mSearchView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs both on first display and on every return to this fragment.
        refresh();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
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

    }
}
