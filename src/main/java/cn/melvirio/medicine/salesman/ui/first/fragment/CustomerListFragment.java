/*
 * Provides a customer list base with a vertical LinearLayoutManager and CustomerListAdapter, and
 * parses successful responses into CustomerList rows. setUrl and setParams return null, so
 * subclasses such as CustomerCenterFragment and CustomerCenterFragment2 supply the endpoint and
 * request parameters.
 */
package cn.melvirio.medicine.salesman.ui.first.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.melvirio.medicine.salesman.base.BaseRecyclerFragment;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.adapter.CustomerListAdapter;
import cn.melvirio.medicine.salesman.bean.CustomerList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

public class CustomerListFragment extends BaseRecyclerFragment<CustomerList> {

	@Override
	public String setUrl() {
		return null;
	}

	@Override
	public RecyclerView.LayoutManager initLayoutManager() {
		return new LinearLayoutManager(mActivity);
	}

	@Override
	public BaseQuickAdapter<CustomerList, BaseViewHolder> initAdapter() {
		return new CustomerListAdapter(0, dataList);
	}

	@Override
	public Map<String, String> setParams() {
		return null;
	}

	@Override
	public List<CustomerList> filterResponse(String result) {
		// A response that fails API.filterJson yields null, not an empty list.
		if (API.filterJson(result)) {
			return API.parseJson(result, CustomerList.class);
		} else {
			return null;
		}
	}

}
