/*
 * Fetches the available payment ways for a total amount and a member, and passes the parsed
 * OrderConfirmBean to the attached PayOrderConfirmView. onAttach keeps the view only if it has
 * that type, and getPayWay does nothing without it. onDetach clears the view, so a reply arriving
 * later is dropped by the null check in the callback.
 */
package cn.melvirio.medicine.salesman.presenter;

import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.medicine.salesman.bean.OrderConfirmBean;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.view.PayOrderConfirmView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.request.PostRequest;

import java.util.Map;

public class PayOrderConfirmPresenter extends BasePresenter {

	protected PayOrderConfirmView payOrderConfirmView;

	@Override
	public void onAttach(IBaseView view) {
		if (view instanceof PayOrderConfirmView) {
			this.payOrderConfirmView = (PayOrderConfirmView) view;
		}
	}

	public void getPayWay(String totalMoney, String memberId) {
		if (payOrderConfirmView == null) return;
		// memberId and totalMoney are added on top of whatever API.getParams() returns, and both
		// are sent as the strings given.
		Map map = API.getParams();
		map.put("memberId", memberId);
		map.put("totalMoney", totalMoney);
		PostRequest postRequest = ZmOkGo.requestPost(API.getPayWay)
				.upJson(JSON.toJSONString(map));
		postRequest.tag(payOrderConfirmView.getRequestTag()).execute(
				new OkGoSuccessListener(payOrderConfirmView, "代客下单详情", "", 0, "") {

					@Override
					public void onSuccessResponse(String response) {
						if (payOrderConfirmView == null) return;
						OrderConfirmBean bean = API.parseJson(response, OrderConfirmBean.class, true);
						payOrderConfirmView.successDatas(bean);
					}
				});
	}

	@Override
	public void onDetach() {
		if (this.payOrderConfirmView != null) {
			this.payOrderConfirmView = null;
		}
	}
}
