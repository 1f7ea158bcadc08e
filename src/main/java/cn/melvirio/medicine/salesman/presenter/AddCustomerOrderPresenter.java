/*
 * Loads order-confirmation data for a salesman and hands the first record it gets back to the
 * attached AddCustomerOrderView. onAttach keeps the view only if it implements that interface, and
 * onDetach clears it. getAddCustomerOrder does nothing until such a view is attached. The response
 * callback checks the field again because the view can be detached while the POST is still
 * running.
 */
package cn.melvirio.medicine.salesman.presenter;

import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.bean.AddCustomerOrder;
import cn.melvirio.medicine.salesman.view.AddCustomerOrderView;

import com.lzy.okgo.request.PostRequest;

import java.util.List;

/**
 * 确认订单信息
 **/
public class AddCustomerOrderPresenter extends BasePresenter {

    /**
     * Null until a matching view is attached and again after onDetach, so each request and
     * callback tests it first.
     */
    protected AddCustomerOrderView mAddCustomerOrderView;

    @Override
    public void onAttach(IBaseView baseView) {
        if (baseView instanceof AddCustomerOrderView) {
            mAddCustomerOrderView = (AddCustomerOrderView) baseView;
        }
    }

    @Override
    public void onDetach() {
        if (mAddCustomerOrderView != null) {
            mAddCustomerOrderView = null;
        }
    }

    public void getAddCustomerOrder(String ywyId, String khId) {
        if (mAddCustomerOrderView == null) {
            return;
        }
        // The ywyId argument is sent under the key "userId".
        PostRequest request = ZmOkGo.request("https://server.shop.example/rest/getBcUserAddrYw", API.getParams("userId",ywyId));
        // The request is tagged with the view's request tag so OkGo can find it by tag later; the
        // title string labels this call in the shared listener.
        request.tag(mAddCustomerOrderView.getRequestTag()).execute(new OkGoDatasListener<AddCustomerOrder>(mAddCustomerOrderView, "确认订单信息", AddCustomerOrder.class) {
            @Override
            public void onDatasResponse(List<AddCustomerOrder> datas) {
                // A null or empty list leaves the view as it was, and only element 0 is shown.
                if (datas != null && datas.size() > 0) {
                    if (mAddCustomerOrderView != null){
                        mAddCustomerOrderView.setAddCustomerOrder(datas.get(0));
                    }
                }
            }
        });
    }

}
