/*
 * Lists bill details for one customer (khId) within a date range, ten entries per page.
 * getInstance stores the customer and the dates in the arguments. initArguments reads them back,
 * and setParams sends them with the page number on every request. refreshByDate replaces the range
 * and reloads. When a page has rows, the first one goes to the hosting CustomerBillDetailsActivity
 * through setCustomerBillInfo.
 */
package cn.melvirio.medicine.salesman.ui.first.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.medicine.salesman.base.BaseRecyclerFragment;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.adapter.CustomerBillDetailsAdapter;
import cn.melvirio.medicine.salesman.bean.CustomerBillDetails;
import cn.melvirio.medicine.salesman.ui.first.activity.CustomerBillDetailsActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.List;
import java.util.Map;

public class CustomerBillDetailsFragment extends BaseRecyclerFragment<CustomerBillDetails> {

    /**
     * These default to "" so the request parameters hold strings even before initArguments runs.
     */
    private String khId = "";
    private String beginDate = "";
    private String endDate = "";

    public static CustomerBillDetailsFragment getInstance(String khId, String beginDate, String endDate) {
        CustomerBillDetailsFragment instance = new CustomerBillDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("khId", khId);
        bundle.putString("beginDate", beginDate);
        bundle.putString("endDate", endDate);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void initArguments(Bundle bundle) {
        // Missing keys fall back to "".
        khId = bundle.getString("khId", "");
        beginDate = bundle.getString("beginDate", "");
        endDate = bundle.getString("endDate", "");
    }

    @Override
    public String setUrl() {
        return "https://api.sample-shop.example/rest/xfOrderList";
    }

    public void refreshByDate(String beginDate, String endDate) {
        // Only the date range changes; khId keeps the value read from the arguments.
        this.beginDate = beginDate;
        this.endDate = endDate;
        refresh();
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public RecyclerView.ItemDecoration initItemDecoration() {
        // Items are separated by gaps padding_normal tall, filled with colorBgLighterGray.
        ListItemDecoration itemDecoration = new ListItemDecoration(mActivity);
        itemDecoration.setDecorationHeightRes(R.dimen.padding_normal);
        itemDecoration.setDecorationColorRes(R.color.colorBgLighterGray);
        return itemDecoration;
    }

    @Override
    public BaseQuickAdapter<CustomerBillDetails, BaseViewHolder> initAdapter() {
        return new CustomerBillDetailsAdapter(0, dataList);
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = API.getParams("userId", API.getUserId());
        params.put("khId", khId);
        params.put("pageNo", pageindex + "");
        params.put("pageSize", "10");
        params.put("beginDate", beginDate);
        params.put("endDate", endDate);
        // No keyword filter is applied here; keywords is always sent empty.
        params.put("keywords", "");
        return params;
    }

    @Override
    public List<CustomerBillDetails> filterResponse(String json) {
        AtyUtils.i("账单详情列表", json);
        if (API.filterJson(json)) {
            List<CustomerBillDetails> data = API.parseJson(json, CustomerBillDetails.class);
            // An empty page returns null, the same as a rejected response, and the host is not
            // told about it.
            if (data != null && data.size() > 0) {
                // The host must be a CustomerBillDetailsActivity: the cast on the next line has no
                // try/catch, so any other host throws ClassCastException.
                CustomerBillDetails details = data.get(0);
                ((CustomerBillDetailsActivity) getActivity()).setCustomerBillInfo(details);
                return data;
            }
        }
        return null;
    }
}
