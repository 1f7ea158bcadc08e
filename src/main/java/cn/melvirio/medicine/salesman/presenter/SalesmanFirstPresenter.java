/*
 * Loads the salesman home screen: sales figures by GET and a paged menu list by POST, each parsed
 * into its bean and passed to the attached SalesmanFirstView. On a network error each method hands
 * the view null through the same callback, so the view handles success and failure in one place.
 * The view is set in onAttach, checked before each request and inside every callback, and cleared
 * in onDetach.
 */
package cn.melvirio.medicine.salesman.presenter;

import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.medicine.salesman.bean.MenuListBean;
import cn.melvirio.medicine.salesman.bean.QueryBean;
import cn.melvirio.medicine.salesman.bean.SalesmanFirstBean;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.view.SalesmanFirstView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.HashMap;
import java.util.Map;

public class SalesmanFirstPresenter extends BasePresenter {

	protected SalesmanFirstView salesmanFirstView;

	@Override
	public void onAttach(IBaseView view) {
		if (view instanceof SalesmanFirstView) {
			this.salesmanFirstView = (SalesmanFirstView) view;
		}
	}

	public void getOrderSalesData() {
		if (salesmanFirstView == null) return;
		API.getParams();
		// The sales data request is a GET with no parameters attached.
		GetRequest getRequest = ZmOkGo
				.request(API.orderSalesData);
		getRequest.tag(salesmanFirstView.getRequestTag()).execute(
				new OkGoSuccessListener(salesmanFirstView, "获取首页销售数据", "", 0,
						"") {

					@Override
					public void onSuccessResponse(String response) {
						if (salesmanFirstView == null) return;
						SalesmanFirstBean bean = API.parseJson(response, SalesmanFirstBean.class, true);
						salesmanFirstView.successData(bean);
					}

					@Override
					public void onError(Response<String> response) {
						super.onError(response);
						if (salesmanFirstView == null) return;
						salesmanFirstView.successData(null);
					}
				});
	}

	public void getMenuListDatas(int page) {
		if (salesmanFirstView == null) return;
		Map<String, Object> map = new HashMap<>();
		// page is sent as text with fixed values for the other fields. For example, page 2 gives
		// QueryBean("2", "10", "", "sort"), nested under the query key of the body.
		QueryBean bean = new QueryBean(String.valueOf(page), "10", "", "sort");
		map.put("query", bean);
		PostRequest postRequest = ZmOkGo.requestPost(API.firstIndexs)
				.upJson(JSON.toJSONString(map));
		postRequest.tag(salesmanFirstView.getRequestTag()).execute(
				new OkGoSuccessListener(salesmanFirstView, "获取首页列表", "", 0,
						"") {

					@Override
					public void onSuccessResponse(String response) {
						if (salesmanFirstView == null) return;
						MenuListBean bean = API.parseJson(response, MenuListBean.class, true);
						salesmanFirstView.successMenu(bean);
					}

					@Override
					public void onError(Response<String> response) {
						super.onError(response);
						if (salesmanFirstView == null) return;
						// After the inherited error handling, null signals a failed load to the
						// list view.
						salesmanFirstView.successMenu(null);
					}
				});
	}

	@Override
	public void onDetach() {
		if (this.salesmanFirstView != null) {
			this.salesmanFirstView = null;
		}
	}
}
