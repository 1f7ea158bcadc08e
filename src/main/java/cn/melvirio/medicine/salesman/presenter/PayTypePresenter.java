/*
 * Submits orders, either from the cart or from a list of ids, and returns the server's
 * PayTypeConfirmBean to the attached PayTypeView together with the chosen payType. Both submit
 * methods share the same guard, tagging and parsing, and differ only in endpoint and body keys.
 * onDetach clears the view so late responses are ignored.
 */
package cn.melvirio.medicine.salesman.presenter;

import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.medicine.salesman.bean.PayTypeConfirmBean;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.view.PayTypeView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.request.PostRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayTypePresenter extends BasePresenter {

	protected PayTypeView payTypeView;

	@Override
	public void onAttach(IBaseView view) {
		if (view instanceof PayTypeView) {
			this.payTypeView = (PayTypeView) view;
		}
	}

	/**
	 * Sends the cart, member, selected cart item ids, pay type and remark as one JSON object;
	 * fastjson serialises the id list as a JSON array.
	 */
	public void submitOrder(String cartId, String memberId, List<String> cartItemIds, String payType, String orderRemark) {
		if (payTypeView == null) return;
		Map<String, Object> map = new HashMap<>();
		map.put("cartId", cartId);
		map.put("memberId", memberId);
		map.put("cartItemIds", cartItemIds);
		map.put("payType", payType);
		map.put("orderRemark", orderRemark);
		PostRequest postRequest = ZmOkGo.requestPost(API.submitOrder)
				.upJson(JSON.toJSONString(map));
		postRequest.tag(payTypeView.getRequestTag()).execute(
				new OkGoSuccessListener(payTypeView, "提交订单", "提交订单...", 3,
						"提交订单失败，请稍后再试！") {

					@Override
					public void onSuccessResponse(String response) {
						if (payTypeView == null) return;
						PayTypeConfirmBean bean = API.parseJson(response, PayTypeConfirmBean.class, true);
						// payType is the method argument captured by the anonymous listener, so
						// the view learns which pay type the returned bean belongs to.
						payTypeView.successData(payType, bean);
					}
				});
	}

	/**
	 * Variant keyed by a list of ids plus paymentType and enterpriseName instead of cart fields.
	 * It posts to API.submitOrder2 and reports results the same way as submitOrder.
	 */
	public void submitOrder2(List<String> ids, String memberId, String payType, String paymentType, String enterpriseName) {
		if (payTypeView == null) return;
		Map<String, Object> map = new HashMap<>();
		map.put("ids", ids);
		map.put("payType", payType);
		map.put("memberId", memberId);
		map.put("paymentType", paymentType);
		map.put("enterpriseName", enterpriseName);
		PostRequest postRequest = ZmOkGo.requestPost(API.submitOrder2)
				.upJson(JSON.toJSONString(map));
		postRequest.tag(payTypeView.getRequestTag()).execute(
				new OkGoSuccessListener(payTypeView, "提交订单", "提交订单...", 3,
						"提交订单失败，请稍后再试！") {

					@Override
					public void onSuccessResponse(String response) {
						if (payTypeView == null) return;
						PayTypeConfirmBean bean = API.parseJson(response, PayTypeConfirmBean.class, true);
						payTypeView.successData(payType, bean);
					}
				});
	}

	@Override
	public void onDetach() {
		if (this.payTypeView != null) {
			this.payTypeView = null;
		}
	}
}
