/*
 * Cancels an order through API.cancaleOrder and, on success, notifies the attached OrderCheckView
 * with an empty string. Attach and detach call the PullToRefreshOkGoPresenter versions first, then
 * keep or clear the OrderCheckView reference. cancelOrder needs that reference before it sends
 * anything.
 */
package cn.melvirio.medicine.salesman.presenter;

import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.PullToRefreshOkGoPresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.view.OrderCheckView;

public class MoneyThirdPresenter extends PullToRefreshOkGoPresenter {

    protected OrderCheckView orderCheckView;

    @Override
    public void onAttach(IBaseView view) {
        super.onAttach(view);
        if (view instanceof OrderCheckView) {
            orderCheckView = (OrderCheckView) view;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (orderCheckView != null) {
            orderCheckView = null;
        }
    }


    //取消订单
    public void cancelOrder(String fOrderId){
        if (orderCheckView == null) {
            return;
        }

        // The order id is sent as a request parameter, not as a JSON body. A reply that comes
        // after detach finds the view null and is ignored.
        ZmOkGo.request(API.cancaleOrder).params(
                "orderId", fOrderId)
                .tag(orderCheckView.getRequestTag()).execute(new
                OkGoSuccessListener(orderCheckView, "取消订单","取消订单...",3,"取消订单失败，请稍后再试！") {
            @Override
            public void onSuccessResponse(String result) {
                if (orderCheckView != null) {
                    orderCheckView.successData("");
                }
            }
        });
    }
}
