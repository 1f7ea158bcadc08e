/*
 * Paged goods lookup list with a name and manufacturer search, and a compound-preparations flag
 * fixed at creation. SearchView2's type-2 callback copies both fields into keyword and
 * goodsManufacturer and reloads from page 1, and setParams sends them along with the flag. Tapping
 * an item (adapter type 1) shows the goods standard dialog for that item, and any callback from
 * the dialog just dismisses it. The list refreshes every time the fragment resumes.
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

/**
 *商品查询列表
 */
public class GoodsLookFragment extends BaseRecyclerFragment<OrderGoodsBuyBean> implements View.OnClickListener, TextView.OnEditorActionListener, TextWatcher {

    /**
     * This flag is set from the arguments and read by setParams; it is protected, so subclasses
     * can read it.
     */
    protected boolean isCompoundPreparations;
    private SearchView2 mSearchView;
    /**
     * keyword and goodsManufacturer stay null until the first search or refresh; they are then
     * sent as goodsName and goodsManufacturer.
     */
    private String keyword;
    private String goodsManufacturer;

    public static GoodsLookFragment getInstance(boolean isCompoundPreparations) {
        GoodsLookFragment goodsLookFragment = new GoodsLookFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCompoundPreparations", isCompoundPreparations);
        goodsLookFragment.setArguments(bundle);
        return goodsLookFragment;
    }

    @Override
    public void initArguments(Bundle bundle) {
        // A missing flag counts as false, which selects the compoundPreparationsFlag-0 value in
        // setParams.
        isCompoundPreparations = bundle.getBoolean("isCompoundPreparations", false);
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
        // The dialog is created once per view, and its listener dismisses it on any callback type.
        goodsBuyBottomDialog=new GoodsBuyBottomDialog(mActivity);
        goodsBuyBottomDialog.setOnCallbackListener(new OnCallbackListener() {
            @Override
            public void onCallback(int type, Object... objects) {
                goodsBuyBottomDialog.dismissDialog();
            }
        });
    }

    private GoodsLookAdapter goodsLookAdapter;
    @Override
    public BaseQuickAdapter<OrderGoodsBuyBean, BaseViewHolder> initAdapter() {
        goodsLookAdapter = new GoodsLookAdapter(0, null);
        goodsLookAdapter.setOnCallbackListener(new OnCallbackListener() {
            @Override
            public void onCallback(int type, Object... objects) {
                switch (type) {
                    case 1:
                        //跳转到商品各种活动详情类似于下单-->物流-->订单的那种弹出框
                        if (goodsBuyBottomDialog==null){
                            goodsBuyBottomDialog = new GoodsBuyBottomDialog(mActivity);
                            goodsBuyBottomDialog.setOnCallbackListener(new OnCallbackListener() {
                                @Override
                                public void onCallback(int type, Object... objects) {
                                    goodsBuyBottomDialog.dismissDialog();
                                }
                            });
                            goodsBuyBottomDialog.showGoodsStandardDialog(0, (OrderGoodsBuyBean) objects[1]);

                        }else {
                            goodsBuyBottomDialog.showGoodsStandardDialog(0, (OrderGoodsBuyBean) objects[1]);
                        }

                        break;
                }
            }
        });
        return goodsLookAdapter;
    }
    private GoodsBuyBottomDialog goodsBuyBottomDialog;
    @Override
    public String setUrl() {
        return API.orderGoodsList;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Clears both search boxes and the stored filters, so the pulled refresh fetches the
        // unfiltered list. Unlike DrugsListFragment, this does not check for a null search bar, so
        // initTopView must have run first.
        mSearchView.getEtClientName().setText("");
        mSearchView.getEtShopName().setText("");
        keyword = "";
        goodsManufacturer = "";
        super.onRefresh(refreshLayout);
    }

    @Override
    public Map<String, Object> setParams() {
        Map<String, Object> params = new HashMap<>();
        // The page size is fixed at 10. The flag is sent as compoundPreparationsFlag-1 when set
        // and compoundPreparationsFlag-0 otherwise.
        QueryBean queryBean = new QueryBean(pageindex + "", 10 + "");
        params.put("query", queryBean);
        params.put("goodsName", keyword);
        params.put("goodsManufacturer", goodsManufacturer);
        params.put("compoundPreparationsFlag", isCompoundPreparations ? "compoundPreparationsFlag-1" : "compoundPreparationsFlag-0");
        return params;
    }

    @Override
    public List<OrderGoodsBuyBean> filterResponse(String json) {
        // Returns null when filterJson rejects the response and an empty list when data is
        // missing; otherwise Gson reads the data array.
        if (API.filterJson(json)) {
            JSONObject jsonObject = JSON.parseObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            if (jsonArray == null) return new ArrayList<>();
            return new Gson().fromJson(jsonArray.toString(), new TypeToken<List<OrderGoodsBuyBean>>() {
            }.getType());
        }
        return null;
    }

    @Override
    public void initTopView() {
        // Any old bar is removed, so re-running this does not stack bars.
        if (mSearchView != null) {
            topLayout.removeView(mSearchView);
            mSearchView = null;
        }
        mSearchView = new SearchView2(mActivity);
        mSearchView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorWhite));
        mSearchView.setOnCallBackListener(new OnCallbackListener() {
            @Override
            public void onCallback(int type, Object... objects) {
                // Only type 2 triggers a search. The filters are read from the boxes at this
                // moment, so later edits have no effect until the next search.
                if (type == 2) {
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
        // Every resume, including the first, triggers an inherited refresh.
        refresh();
    }

    @Override
    public void onClick(View v) {
        // The switch has no cases, so clicks are ignored.
        switch (v.getId()) {

        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves editor actions to default handling; the text-watcher methods
        // below do nothing.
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
