/*
 * Queries the repayment result for an order and reports it to the attached PaySuccessView as a
 * PayStatusBean, or as null when no status could be read. The view field is set by onAttach,
 * checked before sending and in each callback, and cleared by onDetach. The request flow matches
 * the code-page presenter, but here a rejected body or a network error yields null instead of an
 * empty bean, so the view must handle null.
 */
package cn.melvirio.medicine.salesman.presenter;

import android.text.TextUtils;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.JsonUtils;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.medicine.salesman.bean.PayStatusBean;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.view.PaySuccessView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.HashMap;
import java.util.Map;

public class PaySuccessPresenter extends BasePresenter {

	protected PaySuccessView paySuccessView;

	@Override
	public void onAttach(IBaseView view) {
		if (view instanceof PaySuccessView) {
			this.paySuccessView = (PaySuccessView) view;
		}
	}

	public void repaymentResult(String payType, String paymentType, String orderNo, String lastNo) {
		if (paySuccessView == null) return;
		Map<String, Object> map = new HashMap<>();
		map.put("payType", payType);
		map.put("paymentType", paymentType);
		map.put("orderNo", orderNo);
		// receiptNo is filled from orderNo, not from a separate argument.
		map.put("receiptNo", orderNo);
		map.put("lastNo", lastNo);
		PostRequest postRequest = ZmOkGo.requestPost(API.repaymentResult).upJson(JSON.toJSONString(map));
		postRequest.tag(paySuccessView.getRequestTag()).execute(
				new OkGoSuccessListener(paySuccessView, "支付结果查询", "", 0,
						"支付结果查询失败，请稍后再试！") {

					@Override
					public void onSuccess(Response<String> response) {
						String data = response.body();
						if (TextUtils.isEmpty(data)) return;
						if (paySuccessView != null) {
							if (!TextUtils.isEmpty(tag)) AtyUtils.i(tag, data);
							if (JsonUtils.isErrorCode(data)) {
								mView.onErrorCodeResponse(JsonUtils.getMsg(data));
								return;
							}
							if (messageType == 3) {
								JsonUtils.showMsg(AfApplication.appContext, data);
							}
							if (JsonUtils.filterJson(data)) {
								if (messageType == 1) {
									JsonUtils.showSuccessMsg(AfApplication.appContext, data);
								}
								onSuccessResponse(data);
							} else {
								paySuccessView.successData(null);
							}
						}
					}

					@Override
					public void onSuccessResponse(String data) {
						if (paySuccessView == null) return;
						PayStatusBean bean = API.parseJson(data, PayStatusBean.class, true);
						paySuccessView.successData(bean);
					}

					@Override
					public void onError(Response<String> response) {
						super.onError(response);
						// super.onError runs first, then null signals the failed query to the
						// view.
						if (paySuccessView != null) paySuccessView.successData(null);
					}
				});
	}

	@Override
	public void onDetach() {
		if (this.paySuccessView != null) {
			this.paySuccessView = null;
		}
	}
}
