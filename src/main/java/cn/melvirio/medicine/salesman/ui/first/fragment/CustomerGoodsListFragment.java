/*
 * Shows a paged goods list for one customer from the ywSearchGoodsList endpoint, ten rows per
 * page. getInstance puts the customer ID and an initial keyword into the arguments, and
 * initArguments reads them back. The ID goes both to the adapter and to the khId parameter. The
 * keyword and the three screening values are fields that refreshByKey and refreshByScreening
 * overwrite before reloading, and setParams sends whatever they hold. setEmptyView must run before
 * notData, because notData writes into the TextView that setEmptyView captures.
 */
package cn.melvirio.medicine.salesman.ui.first.fragment;

import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.medicine.salesman.base.BaseRecyclerFragment;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.adapter.CustomerGoodsListAdapter;
import cn.melvirio.medicine.salesman.bean.CustomerGoodsList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

public class CustomerGoodsListFragment extends BaseRecyclerFragment<CustomerGoodsList> {

	public static CustomerGoodsListFragment getInstance(String id, String key) {
		CustomerGoodsListFragment fragment = new CustomerGoodsListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("id", id);
		bundle.putString("key", key);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void initArguments(Bundle bundle) {
		// Missing arguments fall back to empty strings.
		id = bundle.getString("id", "");
		key = bundle.getString("key", "");
	}

	private TextView tv_intro;

	private String id;// 客户ID

	private String key = "";// 搜索关键字
	// 筛选条件
	private String supplierId = "";
	/**
	 * The sales and stock filters start at "1" and the supplier at empty until refreshByScreening
	 * replaces them. They are sent as shifTc, shifyh and jigmc.
	 */
	private String salesId = "1";
	private String stockId = "1";

	public void refreshByKey(String key) {
		this.key = key == null ? "" : key;
		// The empty-view text is updated before reloading, so a result with no rows names the
		// keyword just searched.
		notData();
		refresh();
	}

	@Override
	public String setUrl() {
		return "https://server.pharmacy-shop.example/rest/ywSearchGoodsList";
	}

	@Override
	public RecyclerView.LayoutManager initLayoutManager() {
		return new LinearLayoutManager(mActivity);
	}

	@Override
	public BaseQuickAdapter<CustomerGoodsList, BaseViewHolder> initAdapter() {
		return new CustomerGoodsListAdapter(0, dataList, id);
	}

	@Override
	public Map<String, String> setParams() {
		Map<String, String> map = API.getParams("userId", API.getUserId());
		map.put("khId", id);
		map.put("pageNo", pageindex + "");
		map.put("pageSize", "10");
		map.put("keyword", key);
		map.put("jigmc", supplierId);
		map.put("shifTc", salesId);
		map.put("shifyh", stockId);
		return map;
	}

	@Override
	public List<CustomerGoodsList> filterResponse(String result) {
		AtyUtils.i("代客下单列表", result);
		if (API.filterJson(result)) {
			return API.parseJson(result, CustomerGoodsList.class);
		} else {
			// On an error response, the server's message is shown as a short toast and null is
			// returned.
			AtyUtils.showShort(mActivity, API.getMsg(result), false);
		}
		return null;
	}

	@Override
	public View setEmptyView() {
		View view = View.inflate(mActivity, R.layout.fragment_customer_goods_list_empty, null);
		tv_intro = view.findViewById(R.id.tv_intro);
		return view;
	}

	private void notData() {
		// With a key such as "aspirin", the search icon is shown with text saying nothing matched
		// "aspirin", the key colored in the theme red. An empty key shows the no-data icon and
		// plain text instead.
		if (!TextUtils.isEmpty(key)) {
			tv_intro.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty_search, 0, 0);
			tv_intro.setText(SpannableStringUtils.getBuilder("抱歉没有找到与“").append(key).setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorThemeRed)).append("”相关的数据").create());
		} else {
			tv_intro.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty_data, 0, 0);
			tv_intro.setText("暂无数据");
		}
	}

	/**
	 * 刷新列表
	 * 
	 * @param supplierId
	 * @param salesId
	 * @param stockId
	 */
	public void refreshByScreening(String supplierId, String salesId, String stockId) {
		// The values are stored as given, including null, and the keyword is left unchanged.
		this.supplierId = supplierId;
		this.salesId = salesId;
		this.stockId = stockId;
		refresh();
	}

}
