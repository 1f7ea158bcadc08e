/*
 * Paged ERP order list filtered by an order type fixed at creation. A SearchView5 bar supplies
 * enterprise name, salesman, customer service and order number, which setParams reads straight
 * from the bar on every request. The date range lives in startTime and endTime, which the bar's
 * callback sets. The inherited recycler fragment calls setUrl, setParams and filterResponse; the
 * response's data object is mapped to ErpListBean, and its list becomes the rows.
 */
package cn.melvirio.medicine.salesman.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.adapter.ErpListAdapter;
import cn.melvirio.medicine.salesman.base.BaseRecyclerFragment;
import cn.melvirio.medicine.salesman.bean.ErpListBean;
import cn.melvirio.medicine.salesman.bean.QueryBean;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.widget.SearchView5;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ErpListFragment extends BaseRecyclerFragment<ErpListBean.ErpList> {
    private SearchView5 mSearchView;

    public String startTime = "";
    public String endTime = "";
    public String orderTypes;

    public static ErpListFragment getInstance(String orderType) {
        ErpListFragment fragment = new ErpListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderType", orderType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initArguments(Bundle bundle) {
        // Only the order type is read from the arguments, and it is sent unchanged as orderType.
        orderTypes = bundle.getString("orderType");

    }

    @Override
    public void initTopView() {
        if (mSearchView != null) {
            topLayout.removeView(mSearchView);
            mSearchView = null;
        }
        mSearchView = new SearchView5(mActivity);
        mSearchView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorWhite));
        mSearchView.setOnCallBackListener(new OnCallbackListener() {
            @Override
            public void onCallback(int type, Object... objects) {
                // Type 1 has no break, so it falls into type 2: both take objects[0] and
                // objects[1] as start and end, then refresh. Type 3 blanks the dates without
                // reloading, so the cleared range applies on the next request.
                switch (type) {
                    case 1:
                        //刷新数据
                    case 2:
                        startTime = (String) objects[0];
                        endTime = (String) objects[1];
                        refresh();
                        break;
                    case 3:
                        startTime = "";
                        endTime = "";
                        break;
                }
            }
        });
        topLayout.addView(mSearchView);
    }


    @Override
    public void initView(View view) {
        super.initView(view);
        coordinatorLayout.setBackgroundColor(getResources().getColor(R.color.color_eee));
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<ErpListBean.ErpList, BaseViewHolder> initAdapter() {
        return new ErpListAdapter(0, null);
    }

    @Override
    public String setUrl() {
        return API.erpOrderLists;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    @Override
    public Map<String, Object> setParams() {
        // The search bar must exist before this runs, because every text filter is read from it at
        // request time rather than stored.
        Map<String, Object> params = new HashMap<>();
        params.put("orderType", orderTypes);
        params.put("enterpriseName", mSearchView.getEtClientName().getText().toString().trim());
        params.put("saleName", mSearchView.getSalesman());
        params.put("customerName", mSearchView.getCustomServices());
        params.put("orderNo", mSearchView.getErpOrderNum());
        // Paging sends the current page with size 10 and two empty extra query fields; for
        // example, page 2 gives QueryBean("2", "10", "", "").
        QueryBean queryBean = new QueryBean(pageindex + "", 10 + "", "", "");
        params.put("query", queryBean);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        return params;

    }

    @Override
    public List<ErpListBean.ErpList> filterResponse(String json) {
        // Null is returned when filterJson rejects the response or when parsing throws. Otherwise
        // the data object is re-serialised and parsed again as ErpListBean.
        if (API.filterJson(json)) {
            try {
                JSONObject jsonObject = JSON.parseObject(json);
                JSONObject data = jsonObject.getJSONObject("data");
                String s = JSON.toJSONString(data);
                ErpListBean erpListBean = JSON.parseObject(s, ErpListBean.class);
                return erpListBean.list;
            }catch (Exception ignored){
                return null;
            }

        }
        return null;
    }
}
