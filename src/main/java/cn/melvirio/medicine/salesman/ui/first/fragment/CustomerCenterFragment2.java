/*
 * Loads a paged customer list from the pckhCenter endpoint, ten rows per page, filtered by user
 * ID, a search keyword, a province and a city, and shows it with CustomerListAdapter2 instead of
 * the parent's adapter. The keyword and the area are held in separate fields. refreshByKey
 * therefore keeps the current area filter, refreshByArea keeps the current keyword, and both
 * reload afterwards. Each non-empty response passes its first row's totalCount to the hosting
 * CustomerCenterActivity2.
 */
package cn.melvirio.medicine.salesman.ui.first.fragment;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.adapter.CustomerListAdapter2;
import cn.melvirio.medicine.salesman.bean.CustomerList;
import cn.melvirio.medicine.salesman.ui.first.activity.CustomerCenterActivity2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

public class CustomerCenterFragment2 extends CustomerListFragment {

	private String key = "";// 搜索关键字
	private String province = "";// 省份
	private String city = "";// 城市

	public void refreshByKey(String key) {
		// A null key is stored as an empty string, so the keywords parameter is never null.
		this.key = key == null ? "" : key;
		refresh();
	}

	public void refreshByArea(String province, String city) {
		this.province = province;
		this.city = city;
		refresh();
	}

	@Override
	public String setUrl() {
		return "https://server.pharmacy-shop.example/rest/pckhCenter";
	}

	@Override
	public BaseQuickAdapter<CustomerList, BaseViewHolder> initAdapter() {
		return new CustomerListAdapter2(0, dataList);
	}

	@Override
	public Map<String, String> setParams() {
		Map<String, String> map = API.getParams("userId", API.getUserId());
		map.put("pageNo", pageindex + "");
		map.put("pageSize", "10");
		map.put("keywords", key);
		map.put("province", province);
		map.put("city", city);
		return map;
	}

	@Override
	public List<CustomerList> filterResponse(String result) {
		AtyUtils.i("客户中心列表", result);
		if (API.filterJson(result)) {
			List<CustomerList> list = API.parseJson(result, CustomerList.class);
			if (list != null && list.size() > 0) {
				CustomerList info = list.get(0);
				// If the host is not a CustomerCenterActivity2, or there is no host, only a stack
				// trace is printed and the list is still returned.
				try {
					((CustomerCenterActivity2) getActivity()).setCustomerCount(info.totalCount);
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
