/*
 * Loads an order's details through the same attach, request and detach cycle as the client detail
 * presenter. It calls API.orderDetail instead, returns a DetailBean through successDatas, and
 * passes loading and failure texts to the listener. It does nothing while no DrugOrderDetailView
 * is attached, and the view is cleared on detach.
 */
package cn.melvirio.medicine.salesman.presenter;

import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.medicine.salesman.bean.DetailBean;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.view.DrugOrderDetailView;

import com.lzy.okgo.request.GetRequest;

//代客下单详情
public class DrugOrderDetailPresenter extends BasePresenter {
    protected DrugOrderDetailView drugOrderDetailView;

    @Override
    public void onAttach(IBaseView view) {
        // Keeps the view only when it is a DrugOrderDetailView; otherwise getOrderDetails returns
        // at once.
        if (view instanceof DrugOrderDetailView) {
            drugOrderDetailView = (DrugOrderDetailView) view;
        }
    }


    /***
     * 获取订单详情
     *
     * @param id 订单id
     */
    public void getOrderDetails(String id) {
        if (drugOrderDetailView == null) return;
        API.getParams();
        // The order id is sent as a GET query parameter, and the request is tagged with the view's
        // request tag.
        GetRequest getRequest = ZmOkGo.request(API.orderDetail)
                .params("id", id);
        getRequest
                .tag(drugOrderDetailView.getRequestTag())
                .execute(new OkGoSuccessListener(drugOrderDetailView, "代客下单详情", "详情加载...", 0,
                        "详情加载失败，请稍后重试") {
                    @Override
                    public void onSuccessResponse(String result) {
                        // Re-checked because the screen may have detached before the response
                        // arrived, and parsing is skipped in that case.
                        if (null != drugOrderDetailView) {
                            DetailBean detailBean = API.parseJson(result, DetailBean.class, true);
                            drugOrderDetailView.successDatas(detailBean);
                        }
                    }
                });
    }


    @Override
    public void onDetach() {
        if (drugOrderDetailView != null) {
            drugOrderDetailView = null;
        }
    }
}
