/*
 * Shared base for bill lists: a linear list of CustomerBillList rows shown by
 * CustomerBillListAdapter, with responses checked by API.filterJson before parsing. Its setUrl and
 * setParams return null. CustomerBillCenterFragment extends it and overrides setUrl, setParams and
 * filterResponse with its own endpoint, paging and keyword.
 */
package cn.melvirio.medicine.salesman.ui.first.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.melvirio.medicine.salesman.base.BaseRecyclerFragment;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.adapter.CustomerBillListAdapter;
import cn.melvirio.medicine.salesman.bean.CustomerBillList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

public class CustomerBillListFragment extends BaseRecyclerFragment<CustomerBillList> {

    @Override
    public String setUrl() {
        return null;
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<CustomerBillList, BaseViewHolder> initAdapter() {
        return new CustomerBillListAdapter(0, dataList);
    }

    @Override
    public Map<String, String> setParams() {
        return null;
    }

    @Override
    public List<CustomerBillList> filterResponse(String json) {
        // Returns null when API.filterJson rejects the response; otherwise it returns the parsed
        // rows, with no extra checks.
        if (API.filterJson(json)) {
            return API.parseJson(json, CustomerBillList.class);
        }
        return null;
    }



}
