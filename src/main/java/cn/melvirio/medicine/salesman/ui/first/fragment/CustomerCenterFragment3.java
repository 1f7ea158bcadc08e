/*
 * Loads a paged customer list from the getErpWangldwInfo endpoint, ten rows per page, filtered by
 * user ID and a search keyword, and shows it through CustomerList3Fragment's adapter. refreshByKey
 * stores the keyword and reloads, and each non-empty response passes its first row's totalCount to
 * a hosting CustomerCenterActivity.
 */
package cn.melvirio.medicine.salesman.ui.first.fragment;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.bean.CustomerList;
import cn.melvirio.medicine.salesman.ui.first.activity.CustomerCenterActivity;

import java.util.List;
import java.util.Map;

public class CustomerCenterFragment3 extends CustomerList3Fragment {

	private String key = "";// 搜索关键字

	public void refreshByKey(String key) {
		// A null key is stored as an empty string, so keywords is never sent as null.
		this.key = key == null ? "" : key;
		refresh();
	}

	@Override
	public String setUrl() {
		return "https://server.pharmacy-shop.example/rest/getErpWangldwInfo";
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
				// A failed cast or a missing host only prints a stack trace. An error or empty
				// response returns null instead.
				try {
					((CustomerCenterActivity) getActivity()).setCustomerCount(info.totalCount);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return list;
			}
		}
		return null;
	}

}
