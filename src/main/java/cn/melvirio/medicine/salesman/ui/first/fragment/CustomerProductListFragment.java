/*
 * Shows a paged product list from the searchZtGoodsList endpoint, ten rows per page, with list
 * dividers and CustomerProductListAdapter. getInstance stores a type in the arguments,
 * initArguments restores it, and setParams sends it as ztFlag along with the user ID. The keyword
 * is not held here. It is read at request time from the static CustomerProductListActivity.key, so
 * every instance searches with the same shared value. updateProductSearchEvent reloads the list
 * when a ProductSearchEvent has type 1.
 */
package cn.melvirio.medicine.salesman.ui.first.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.medicine.base.BaseRecyclerFragment;
import cn.melvirio.medicine.net.API;
import cn.melvirio.medicine.salesman.adapter.CustomerProductListAdapter;
import cn.melvirio.medicine.salesman.bean.CustomerProductList;
import cn.melvirio.medicine.salesman.event.ProductSearchEvent;
import cn.melvirio.medicine.salesman.ui.first.activity.CustomerProductListActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;
import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.Map;

public class CustomerProductListFragment extends BaseRecyclerFragment<CustomerProductList> {

	public static CustomerProductListFragment getInstance(int type) {
		CustomerProductListFragment fragment = new CustomerProductListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void initArguments(Bundle bundle) {
		// Missing arguments leave type at 0.
		type = bundle.getInt("type", 0);
	}

	private int type;// 中台产品筛选类型

	@Override
	public RecyclerView.LayoutManager initLayoutManager() {
		return new LinearLayoutManager(mActivity);
	}

	@Override
	public RecyclerView.ItemDecoration initItemDecoration() {
		return new ListItemDecoration(mActivity);
	}

	@Override
	public BaseQuickAdapter<CustomerProductList, BaseViewHolder> initAdapter() {
		return new CustomerProductListAdapter(0, dataList);
	}

	@Override
	public Map<String, String> setParams() {
		Map<String, String> map = API.getParams("userId", API.getUserId());
		map.put("pageNo", pageindex + "");
		map.put("pageSize", "10");
		map.put("ztFlag", type + "");
		// The key is read on each request, so a key changed on the activity takes effect at the
		// next refresh or page load.
		map.put("keywords", CustomerProductListActivity.key);
		return map;
	}

	@Override
	public List<CustomerProductList> filterResponse(String result) {
		AtyUtils.i("产品列表", result);
		if (API.filterJson(result)) {
			return API.parseJson(result, CustomerProductList.class);
		}
		// An error response returns null without showing any message.
		return null;
	}

	@Subscribe
	public void updateProductSearchEvent(ProductSearchEvent event) {
		// Events of any other type are ignored, so only type 1 reloads this list.
		if (event.type == 1) {
			refresh();
		}
	}

	@Override
	public String setUrl() {
		return "https://server.pharmacy-shop.example/rest/searchZtGoodsList";
	}

}
