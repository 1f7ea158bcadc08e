/*
 * Paged list of cooperative businesses for the userId passed to getInstance. The id is stored in
 * the fragment arguments and read back by initArguments. It is then sent as the only request
 * parameter and also handed to the adapter. Responses are checked with API.filterJson before
 * parsing, and a rejected response yields null.
 */
package cn.melvirio.medicine.salesman.ui.first.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.melvirio.medicine.salesman.base.BaseRecyclerFragment;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.adapter.CooperativeBusinessListAdapter;
import cn.melvirio.medicine.salesman.bean.CooperativeBusinessList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.List;
import java.util.Map;

/**
 * 合作商家列表
 */
public class CooperativeBusinessListFragment extends BaseRecyclerFragment<CooperativeBusinessList> {

    private String userId;

    /**
     * Build instances through this factory: the id is kept in the arguments, so the fragment has
     * it again whenever initArguments runs.
     */
    public static CooperativeBusinessListFragment getInstance(String userId) {
        CooperativeBusinessListFragment instance = new CooperativeBusinessListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void initArguments(Bundle bundle) {
        // A missing key yields "", so userId is never null when it reaches the params or the
        // adapter.
        userId = bundle.getString("userId", "");
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public RecyclerView.ItemDecoration initItemDecoration() {
        return new ListItemDecoration(mActivity);


    }

    @Override
    public BaseQuickAdapter<CooperativeBusinessList, BaseViewHolder> initAdapter() {
        return new CooperativeBusinessListAdapter(0, dataList,userId);
    }

    @Override
    public Map<String, String> setParams() {
        // Unlike the bill fragments, no page number or page size is sent.
        return API.getParams("userId", userId);
    }

    @Override
    public List<CooperativeBusinessList> filterResponse(String json) {
        if (API.filterJson(json)) {
            return API.parseJson(json, CooperativeBusinessList.class);
        }
        return null;
    }
    @Override
    public String setUrl() {
        return "https://api.sample-shop.example/rest/ywkhJianCaiList";
    }

    @Override
    public boolean setRefreshMode() {
        return false;
    }
}
