/*
 * Starts an online payment for an existing order and gives the parsed PayAliBean to the attached
 * PayTypeWxAliView. The view is captured in onAttach only if it has that type, and payOrder
 * returns early without it. onDetach nulls the view, so a response arriving after detach is
 * discarded.
 */
package cn.melvirio.medicine.salesman.presenter;

import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.medicine.salesman.bean.PayAliBean;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.view.PayTypeWxAliView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.request.PostRequest;

import java.util.Map;

public class PayTypeWxAliPresenter extends BasePresenter {

	protected PayTypeWxAliView payTypeWxAliView;

	@Override
	public void onAttach(IBaseView view) {
		if (view instanceof PayTypeWxAliView) {
			this.payTypeWxAliView = (PayTypeWxAliView) view;
		}
	}

	public void payOrder(String orderNo, String payType, String paymentType) {
		if (payTypeWxAliView == null) return;
		Map map = API.getParams();
		map.put("orderNo", orderNo);
		map.put("payType", payType);
		map.put("paymentType", paymentType);
		// The request goes to API.repayment, with orderNo, payType and paymentType added to the
		// map from API.getParams().
		PostRequest postRequest = ZmOkGo.requestPost(API.repayment)
				.upJson(JSON.toJSONString(map));
		postRequest.tag(payTypeWxAliView.getRequestTag()).execute(
				new OkGoSuccessListener(payTypeWxAliView, "在线支付", "", 3,
						"") {

					@Override
					public void onSuccessResponse(String response) {
						if (payTypeWxAliView == null) return;
						PayAliBean bean = API.parseJson(response, PayAliBean.class, true);
						payTypeWxAliView.successDatas(bean);
					}
				});
	}

	@Override
	public void onDetach() {
		if (this.payTypeWxAliView != null) {
			this.payTypeWxAliView = null;
		}
	}
}
