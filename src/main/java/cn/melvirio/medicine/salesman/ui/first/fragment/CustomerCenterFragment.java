/*
 * Loads a paged customer list from the ywkhCenter endpoint, ten rows per page, filtered by the
 * current user ID and a search keyword, using CustomerListFragment's layout and adapter.
 * refreshByKey stores the keyword and reloads, and each non-empty response passes its first row's
 * totalCount to the hosting CustomerCenterActivity.
 */
package cn.melvirio.medicine.salesman.ui.first.fragment;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.bean.CustomerList;
import cn.melvirio.medicine.salesman.ui.first.activity.CustomerCenterActivity;

import java.util.List;
import java.util.Map;

public class CustomerCenterFragment extends CustomerListFragment {

	private String key = "";// 搜索关键字

	public void refreshByKey(String key) {
		// A null key is stored as an empty string, so the keywords parameter is never null.
		this.key = key == null ? "" : key;
		refresh();
	}

	@Override
	public String setUrl() {
		return "https://server.pharmacy-shop.example/rest/ywkhCenter";
	}

	@Override
	public Map<String, String> setParams() {
		Map<String, String> map = API.getParams("userId", API.getUserId());
		map.put("pageNo", pageindex + "");
		map.put("pageSize", "10");
		map.put("keywords", key);
		return map;
	}

	@Override
	public List<CustomerList> filterResponse(String result) {
		AtyUtils.i("客户中心列表", result);
		if (API.filterJson(result)) {
			List<CustomerList> list = API.parseJson(result, CustomerList.class);
			if (list != null && list.size() > 0) {
				CustomerList info = list.get(0);
				// If the host is not a CustomerCenterActivity, or there is no host, only a stack
				// trace is printed and the list is still returned.
				try {
					((CustomerCenterActivity) getActivity()).setCustomerCount(info.totalCount);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return list;
			}
		}
		// An error response and an empty list both return null.
		return null;
	}

}
