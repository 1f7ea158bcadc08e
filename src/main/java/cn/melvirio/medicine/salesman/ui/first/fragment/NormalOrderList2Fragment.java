/*
 * Shows a paged order list for one order status, built on the BaseRecyclerFragment hooks.
 * getInstance passes the status as the type argument, and setParams sends it as orderStatus with
 * userType fixed at 0. setSxData sets the date range, pay types and enterprise name together and
 * then reloads. Two Otto handlers also reload the list, one on a PageRefresh and one on a
 * CommonEvent, each only when the event type is 1.
 */
package cn.melvirio.medicine.salesman.ui.first.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.medicine.base.BaseRecyclerFragment;
import cn.melvirio.medicine.bean.PageRefresh;
import cn.melvirio.medicine.net.API;
import cn.melvirio.medicine.salesman.adapter.NormalOrderList2Adapter;
import cn.melvirio.medicine.salesman.bean.NormalOrderList;
import cn.melvirio.medicine.salesman.event.CommonEvent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.Map;

public class NormalOrderList2Fragment extends BaseRecyclerFragment<NormalOrderList> {

    /**
     * Set in initArguments from the bundle that getInstance writes, and sent as orderStatus.
     */
    private int type;

    /**
     * Creating the fragment here keeps type in the arguments bundle, so it survives fragment
     * recreation.
     */
    public static NormalOrderList2Fragment getInstance(int type) {
        NormalOrderList2Fragment fragment = new NormalOrderList2Fragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initArguments(Bundle bundle) {
        // Defaults to 0 when the bundle has no type entry.
        type = bundle.getInt("type", 0);
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<NormalOrderList, BaseViewHolder> initAdapter() {
        return new NormalOrderList2Adapter(0, dataList);
    }

    /**
     * Otto delivers events only to objects registered on the bus; PageRefresh events of any type
     * other than 1 are ignored.
     */
    @Subscribe
    public void updateData(PageRefresh pageRefresh) {
        if (pageRefresh.type == 1) {
            refresh();
        }
    }

    /**
     * All four fields stay null until setSxData assigns them, so earlier requests put null for
     * those keys.
     */
    private String etSearch, fromTime, toTime, payTypes;

    @Override
    public Map<String, String> setParams() {
        Map<String, String> map = API.getParams("userId", API.getUserId());
        map.put("beginDate", fromTime);
        map.put("endDate", toTime);
        map.put("payType", payTypes);
        map.put("enterpriseName", etSearch);
        map.put("orderStatus", type + "");
        map.put("pageNo", pageindex + "");
        // The page size is fixed at 10; pageindex comes from the base class.
        map.put("pageSize", "10");
        map.put("userType", "0");
        return map;
    }

    @Override
    public String setUrl() {
        return "https://api.pharmacy.example/rest/ptOrderList";
    }


    /**
     * All four filters are replaced at once, so to change one the caller must pass the current
     * values of the others again.
     */
    public void setSxData(String fromTime, String toTime, String payTypes, String etSearch) {
        this.etSearch = etSearch;
        this.fromTime = fromTime;
        this.toTime = toTime;
        this.payTypes = payTypes;
        refresh();
    }

    @Override
    public List<NormalOrderList> filterResponse(String result) {
        AtyUtils.i("订单列表", result);
        // A rejected response yields null; otherwise the whole parsed list becomes the rows.
        if (API.filterJson(result)) {
            List<NormalOrderList> orderLists = API.parseJson(result, NormalOrderList.class);
            return orderLists;
        } else {
            return null;
        }
    }


    @Subscribe
    public void orderReject(CommonEvent commenEvent) {
        // Only a CommonEvent of type 1 reloads the list.
        if (commenEvent.type == 1) {
            refresh();
        }
    }
}
