/*
 * Loads one order's details for the client order detail screen. onAttach keeps the view only if it
 * is a ClientDetailView, and getOrderDetails sends a GET with the order id. The body is parsed
 * into a ClientDetailBean and handed to successDatas. onDetach clears the view, so calls made
 * before attach or after detach do nothing, and a late response is dropped.
 */
package cn.melvirio.medicine.salesman.presenter;

import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.medicine.salesman.bean.ClientDetailBean;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.view.ClientDetailView;

import com.lzy.okgo.request.GetRequest;

//代客下单详情
public class ClientDetailPresenter extends BasePresenter {
    protected ClientDetailView clientDetailView;

    @Override
    public void onAttach(IBaseView view) {
        if (view instanceof ClientDetailView) {
            clientDetailView = (ClientDetailView) view;
        }
    }


    /***
     * 获取订单详情
     *
     * @param id 订单id
     */
    public void getOrderDetails(String id) {
        if (clientDetailView == null) return;
        API.getParams();
        // The id goes as a query parameter. The request carries the view's tag so the view can
        // recognise it.
        GetRequest getRequest = ZmOkGo.request(API.hyjlErpwldwDetail)
                .params("id", id);
        getRequest
                .tag(clientDetailView.getRequestTag())
                .execute(new OkGoSuccessListener(clientDetailView, "代客下单详情", "", 0, "") {
                    @Override
                    public void onSuccessResponse(String result) {
                        // Checked again because the view may detach while the request is in
                        // flight.
                        if (null != clientDetailView) {
                            ClientDetailBean bean = API.parseJson(result, ClientDetailBean.class, true);
                            clientDetailView.successDatas(bean);
                        }
                    }
                });
    }


    @Override
    public void onDetach() {
        if (clientDetailView != null) {
            clientDetailView = null;
        }
    }
}
