/*
 * Requests a payment QR image for an order or a bill, and queries whether a repayment has been
 * paid. Results go to the attached PayOrderCodeView. onAttach stores the view, both request
 * methods return at once without it, and onDetach clears it. Every response callback checks the
 * field again because a reply can arrive after detach. getOrderImage reads the data field as an
 * image string. repaymentResult overrides the whole success path so that a body rejected by the
 * filter, or a network error, still yields a PayStatusBean.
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
import cn.melvirio.medicine.salesman.view.PayOrderCodeView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayOrderCodePresenter extends BasePresenter {

	/**
	 * Set only by onAttach when the view has the right type; while it is null, requests are
	 * skipped and late callbacks are ignored.
	 */
	protected PayOrderCodeView payOrderCodeView;

	@Override
	public void onAttach(IBaseView view) {
		if (view instanceof PayOrderCodeView) {
			this.payOrderCodeView = (PayOrderCodeView) view;
		}
	}

	public void getOrderImage(boolean isRepayment, String payType, String paymentType, String orderNo) {
		if (payOrderCodeView == null) return;
		Map map = API.getParams();
		map.put("payType", payType);
		map.put("paymentType", paymentType);
		map.put("orderNo", orderNo);
		// isRepayment picks the bill endpoint and false picks the order endpoint; the body is the
		// same either way.
		String url = isRepayment?API.billImage : API.orderImage;
		PostRequest postRequest = ZmOkGo.requestPost(url)
				.upJson(JSON.toJSONString(map));
		postRequest.tag(payOrderCodeView.getRequestTag()).execute(
				new OkGoSuccessListener(payOrderCodeView, "获取二维码", "获取二维码...", 2,
						"获取二维码失败，请稍后再试！") {

					@Override
					public void onSuccessResponse(String response) {
						if (payOrderCodeView == null) return;
						// Only responses passing API.filterJson are read. A missing data key
						// throws JSONException, which is only printed, so the view gets no call in
						// that case.
						if (API.filterJson(response)) {
							try {
								JSONObject obj = new JSONObject(response);
								String image = obj.getString(API.DATA);
								payOrderCodeView.successData(image);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

				});
	}

	public void repaymentResult(String payType, String paymentType, String orderNo, String lastNo) {
		if (payOrderCodeView == null) return;
		Map<String, Object> map = new HashMap<>();
		map.put("payType", payType);
		map.put("paymentType", paymentType);
		map.put("orderNo", orderNo);
		// receiptNo reuses orderNo, so both keys carry the same value. Unlike getOrderImage, the
		// map starts empty rather than from API.getParams().
		map.put("receiptNo", orderNo);
		map.put("lastNo", lastNo);
		PostRequest postRequest = ZmOkGo.requestPost(API.repaymentResult).upJson(JSON.toJSONString(map));
		postRequest.tag(payOrderCodeView.getRequestTag()).execute(
				new OkGoSuccessListener(payOrderCodeView, "支付结果查询", "", 0,
						"支付结果查询失败，请稍后再试！") {

					@Override
					public void onSuccess(Response<String> response) {
						String data = response.body();
						if (TextUtils.isEmpty(data)) return;
						if (payOrderCodeView != null) {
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
								payOrderCodeView.successPay(new PayStatusBean());
							}
						}
					}

					@Override
					public void onSuccessResponse(String data) {
						if (payOrderCodeView == null) return;
						PayStatusBean bean = API.parseJson(data, PayStatusBean.class, true);
						payOrderCodeView.successPay(bean);
					}

					@Override
					public void onError(Response<String> response) {
						// After the inherited error handling, the view gets an empty
						// PayStatusBean, the same result as a rejected body.
						super.onError(response);
						if (payOrderCodeView == null) return;
						payOrderCodeView.successPay(new PayStatusBean());
					}
				});
	}

	@Override
	public void onDetach() {
		if (this.payOrderCodeView != null) {
			this.payOrderCodeView = null;
		}
	}
}
