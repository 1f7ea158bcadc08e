/*
 * Sends an order review decision, made of an order id and its new status, and tells the attached
 * OrderCheckView when the server accepts it. Attach and detach run the PullToRefreshOkGoPresenter
 * logic first and then keep or drop the OrderCheckView. orderCheck does nothing without one.
 */
package cn.melvirio.medicine.salesman.presenter;

import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.PullToRefreshOkGoPresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.view.OrderCheckView;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

/*
订单审核页
 */
public class OrderCheckPresenter extends PullToRefreshOkGoPresenter {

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

    //订单审核
    public void orderCheck(String id, String orderStatus){
        if (orderCheckView == null) {
            return;
        }

        // A fresh map is used instead of API.getParams, so only orderStatus and id go into the
        // JSON body.
        Map<String, String> params = new HashMap<>();

        params.put("orderStatus", orderStatus);
        params.put("id", id);

        ZmOkGo.requestPost(API.checkorder).upJson(JSON.toJSONString(params)).tag(orderCheckView.getRequestTag()).execute(new
                OkGoSuccessListener(orderCheckView, "审核订单","审核订单...",3,"审核订单失败，请稍后再试！") {
            @Override
            public void onSuccessResponse(String result) {
                if (orderCheckView != null) {
                    // The loading indicator is dismissed first. successData is then called with an
                    // empty string, which only signals success.
                    orderCheckView.dismissLoading();
                    orderCheckView.successData("");
                }
            }
        });
    }
}
