/*
 * Lists refund orders filtered by a status type, ten per page. setUrl returns null. initData
 * builds one page of orders in memory, serializes it with fastjson into a reply envelope and
 * passes it to onSuccessResponse. filterResponse parses that envelope the same way it would parse
 * a server reply. setParams still builds the status and paging parameters from type and the
 * inherited pageindex.
 */
package cn.melvirio.medicine.salesman.ui.first.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.melvirio.medicine.salesman.base.BaseRecyclerFragment;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.adapter.RefundOrderListAdapter;
import cn.melvirio.medicine.salesman.bean.OrderGoodsList;
import cn.melvirio.medicine.salesman.bean.RefundOrderList;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RefundOrderListFragment extends BaseRecyclerFragment<RefundOrderList> {

    /**
     * Status filter from the arguments; 0 sends an empty orderStatus and spreads generated orders
     * over statuses 1 to 3.
     */
    private int type; // 0 全部

    public static RefundOrderListFragment getInstance(int type) {
        RefundOrderListFragment fragment = new RefundOrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initArguments(Bundle arguments) {
        // Defaults to 0 when no type was stored.
        type = arguments.getInt("type", 0);
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<RefundOrderList, BaseViewHolder> initAdapter() {
        return new RefundOrderListAdapter(0, dataList);
    }

    @Override
    public String setUrl() {
        return null;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = API.getParams("id", API.getUserId());
        // For example, type 2 sends orderStatus "2" and type 0 sends an empty string.
        params.put("orderStatus", type == 0 ? "" : type + "");
        params.put("pageNo", pageindex + "");
        params.put("pageSize", "10");
        return params;
    }

    @Override
    public void initData() {
        // Local sample data: three pages of ten orders each
        List<RefundOrderList> refundList = new ArrayList<>();
        // Pages 1 to 3 get ten orders each; page 4 and later produce an empty data array.
        if (pageindex < 4) {
            for (int i = 0; i < 10; i++) {
                RefundOrderList order = new RefundOrderList();
                // Ids continue across pages: page 2 with i = 4 gives (2 - 1) * 10 + 5 = 15, so
                // page 1 holds ids 1 to 10 and page 2 holds 11 to 20.
                order.id = (pageindex - 1) * 10 + (i + 1) + "";
                order.orderNum = "59846516546";
                // With type 0 the status cycles 1, 2, 3, 1 … by row index; any other type is
                // copied to every order.
                order.orderStatus = type == 0 ? ((i % 3) + 1) + "" : type + "";
                order.goodsList = new ArrayList<>();
                for (int j = 0; j < 2; j++) {
                    OrderGoodsList goodsList = new OrderGoodsList();
                    goodsList.id = (j + 1) + "";
                    goodsList.shangpmc = "999小儿感冒灵";
                    goodsList.shengccj = "郑州乙丙丁";
                    goodsList.shangpyxq = "2022-10";
                    goodsList.shangpgg = "0.5g*36片/盒";
                    goodsList.bcGoodsCount = (j + 1) + "";
                    goodsList.price = "12.00";
                    goodsList.kpyPrice = "10.00";
                    order.goodsList.add(goodsList);
                }
                order.totalCount = "3";
                order.totalPrice = "41.00";
                order.shiftFee = "5.00";
                refundList.add(order);
            }
        }
        // The generated list becomes the data field of a JSON envelope with code "200", which is
        // handed to onSuccessResponse in place of a network reply.
        onSuccessResponse("{\"msg\":\"\",\"status\":false,\"message\":\"\",\"code\":\"200\",\"data\":"
                + JSON.toJSONString(refundList) + "}");
    }

    @Override
    public List<RefundOrderList> filterResponse(String s) {
        if (API.filterJson(s)) {
            // Parses the data field into RefundOrderList objects; a reply rejected by
            // API.filterJson yields null.
            return API.parseJson(s, RefundOrderList.class);
        }
        return null;
    }
}
