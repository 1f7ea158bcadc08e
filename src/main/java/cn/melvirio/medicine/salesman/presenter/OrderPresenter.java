/*
 * Handles two actions on an order-list item, cancelling the order and buying it again, and reports
 * each back to the attached OrderView with the same OrderListBean. Before sending, both methods
 * check mIPullToRefreshView, which is inherited from PullToRefreshOkGoPresenter. Both pass that
 * view to the listener, while results go to the OrderView kept here.
 */
package cn.melvirio.medicine.salesman.presenter;

import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.PullToRefreshOkGoPresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.medicine.salesman.bean.OrderListBean;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.view.OrderView;

import java.util.Map;

public class OrderPresenter extends PullToRefreshOkGoPresenter {

	protected OrderView orderView;

	@Override
	public void onAttach(IBaseView view) {
		super.onAttach(view);
		if (view instanceof OrderView) {
			orderView = (OrderView) view;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (orderView != null) {
			orderView = null;
		}
	}

	//取消订单
	public void cancelOrder(final OrderListBean orderBean, final String tname, final String methodName) {
		if (mIPullToRefreshView == null) {
			return;
		}

		// methodName drives the listener texts. For a value X, the in-progress text is "X..." and
		// the failure text is X followed by the fixed suffix.
		ZmOkGo.request(API.cancelOrder).params(
				"orderId", orderBean.id)
				.tag(mIPullToRefreshView.getRequestTag()).execute(new
				OkGoSuccessListener(mIPullToRefreshView,methodName,methodName + "...",3,methodName + "失败，请稍后再试！") {
			@Override
			public void onSuccessResponse(String result) {
				if (orderView != null) {
					orderView.successCancelOrder(orderBean);
				}
			}
		});
	}

	//再次购买
	public void buyAgin(final OrderListBean orderBean, final String methodName) {
		if (mIPullToRefreshView == null) {
			return;
		}

		Map<String, String> params = API.getParams();
		params.put("orderId", orderBean.id);

		// The order id travels in the API.getParams map, which is passed directly to
		// ZmOkGo.request.
		ZmOkGo.request(API.orderBuyAgin,params)
				.execute(new
						OkGoSuccessListener(mIPullToRefreshView,methodName,methodName + "...",3,methodName + "失败，请稍后再试！") {
					@Override
					public void onSuccessResponse(String result) {
						if (mIPullToRefreshView != null) {
							orderView.successBuyAgain(orderBean);
						}
					}
				});
	}


}
