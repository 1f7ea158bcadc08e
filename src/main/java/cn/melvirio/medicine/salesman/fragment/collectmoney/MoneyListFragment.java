/*
 * Collection list: a paged list of companies with money to collect, searchable by company name,
 * where tapping a row opens PayMoneyListFragment for that company. setParams sends the current
 * pageindex with "10" and the search keyword, and filterResponse turns the reply's "data" array
 * into MoneyListBean rows. The keyword changes only when the keyboard's search action fires or the
 * box is emptied, and both paths reset the paging fields of BaseRecyclerFragment to page one
 * before calling initData. Pull-to-refresh empties the box first, so a refresh also drops any
 * active search.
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

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.adapter.MoneyListAdapter;
import cn.melvirio.medicine.salesman.base.BaseContainerActivity;
import cn.melvirio.medicine.salesman.base.BaseRecyclerFragment;
import cn.melvirio.medicine.salesman.bean.MoneyListBean;
import cn.melvirio.medicine.salesman.bean.QueryBean;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.widget.SearchSingleLineView;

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
 * 收款-列表
 */
public class MoneyListFragment extends BaseRecyclerFragment<MoneyListBean> implements TextView.OnEditorActionListener, TextWatcher {
    protected boolean isBack;

    public static MoneyListFragment getInstance(boolean isBack) {
        MoneyListFragment fragment = new MoneyListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isBack", isBack);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initArguments(Bundle bundle) {
        // Defaults to false when the bundle has no "isBack" entry.
        isBack = bundle.getBoolean("isBack", false);
    }

    private MoneyListAdapter moneyListAdapter;

    @Override
    public BaseQuickAdapter<MoneyListBean, BaseViewHolder> initAdapter() {
        moneyListAdapter = new MoneyListAdapter(0, null);
        moneyListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only enterpriseName and memberId travel to PayMoneyListFragment; the row object
                // itself is not passed on.
                MoneyListBean moneyListBean = (MoneyListBean) adapter.getData().get(position);
                Bundle bundle = new Bundle();
                bundle.putString("enterpriseName", moneyListBean.enterpriseName);
                bundle.putString("memberId", moneyListBean.memberId);
                BaseContainerActivity.startContainerActivity(mActivity, PayMoneyListFragment.class.getCanonicalName(), "收款", bundle);

            }
        });

        return moneyListAdapter;
    }

    protected LinearLayoutManager linearLayoutManager;


    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return linearLayoutManager = new LinearLayoutManager(mActivity);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        coordinatorLayout.setBackgroundColor(getResources().getColor(R.color.color_eee));
    }

    @Override
    public String setUrl() {
        return API.collectEnterprise;
    }

    /**
     * Null until the first search or clear, so the first request carries a null enterpriseName.
     */
    private String keyword;

    @Override
    public Map<String, Object> setParams() {
        Map<String, Object> maps = new HashMap<>();
        // pageindex is turned into a string, so page 2 sends "2" alongside the constant "10".
        maps.put("query", new QueryBean(String.valueOf(pageindex), "10"));
        maps.put("enterpriseName", keyword);
        return maps;
    }

    @Override
    public List<MoneyListBean> filterResponse(String result) {
        AtyUtils.i("待收款单-列表", result);
        if (API.filterJson(result)) {
            JSONObject jsonObject = JSON.parseObject(result);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            // A successful reply without "data" yields an empty list rather than null, while a
            // reply rejected by filterJson falls through to null at the end.
            if (jsonArray == null) {
                return new ArrayList<>();
            } else {
                // fastjson locates the array, and Gson maps it into MoneyListBean objects by
                // re-reading its string form.
                return new Gson().fromJson(jsonArray.toString(), new TypeToken<List<MoneyListBean>>() {
                }.getType());
            }

        }
        return null;
    }

    private SearchSingleLineView mSearchView;

    @Override
    public void initTopView() {
        // The old search view is dropped before a new one is made, so a rebuilt header holds one
        // search box.
        if (mSearchView != null) {
            topLayout.removeView(mSearchView);
            mSearchView = null;
        }
        mSearchView = new SearchSingleLineView((mActivity));
        mSearchView.getEtSearchKtyView().setHint("请输入公司名称");
        mSearchView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorWhite));
        mSearchView.setConfirmText("callback");
        // Restoring the saved keyword lets a rebuilt header still show the search in force; it
        // happens before the listeners are attached, so it does not itself trigger
        // afterTextChanged.
        mSearchView.getEtSearchKtyView().setText(keyword);
        mSearchView.getEtSearchKtyView().addTextChangedListener(this);
        mSearchView.getEtSearchKtyView().setOnEditorActionListener(this);
        topLayout.addView(mSearchView);
    }


    @Override
    public void initBottomView() {
        super.initBottomView();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Emptying the box reaches afterTextChanged through the watcher added in initTopView,
        // which treats it as a cleared search and resets keyword and paging; super.onRefresh then
        // does the base refresh.
        mSearchView.getEtSearchKtyView().setText("");
        super.onRefresh(refreshLayout);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only an emptied box acts here: typing does nothing until the keyboard's search action,
        // but clearing the text at once reloads page one with the keyword read back from the box.
        if (TextUtils.isEmpty(s.toString())) {
            keyword = AtyUtils.getText(mSearchView.getEtSearchKtyView());
            hideSoftKeyboard();
            pageindex = 1;// 刷新第一页数据
            isMoreOrFirst = false;
            isFirst = true;
            isMore = false;
            initData();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The search action is consumed by returning true; any other editor action returns false,
        // so the view's default handling still applies.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            keyword = AtyUtils.getText(mSearchView.getEtSearchKtyView());
            hideSoftKeyboard();
            pageindex = 1;// 刷新第一页数据
            isMoreOrFirst = false;
            isFirst = true;
            isMore = false;
            initData();
            return true;
        }
        return false;
    }

}
