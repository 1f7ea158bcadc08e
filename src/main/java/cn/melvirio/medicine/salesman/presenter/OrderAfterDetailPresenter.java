/*
 * Loads refund details for one id and hands the parsed DetailBean to the attached
 * DrugOrderDetailView. onAttach stores the view only if it has that type, and onDetach clears it.
 * getOrderRefundDetails returns without a request when no view is attached, and the callback
 * checks again because the reply may come after detach.
 */
package cn.melvirio.medicine.salesman.presenter;

import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.medicine.salesman.bean.DetailBean;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.view.DrugOrderDetailView;

/*
订单详情页
 */
public class OrderAfterDetailPresenter extends BasePresenter {

    protected DrugOrderDetailView drugOrderDetailView;

    @Override
    public void onAttach(IBaseView view) {
        if (view instanceof DrugOrderDetailView) {
            drugOrderDetailView = (DrugOrderDetailView) view;
        }
    }

    //订单详情
    public void getOrderRefundDetails(String id) {
        if (drugOrderDetailView == null) {
            return;
        }

        API.getParams();

        ZmOkGo.request(API.refundDetail).params("id", id).tag(drugOrderDetailView.getRequestTag()).execute(new
                OkGoSuccessListener(drugOrderDetailView, "代客下单详情", "", 0, "") {
                    @Override
                    public void onSuccessResponse(String result) {
                        if (drugOrderDetailView != null) {
                            // parseJson converts the reply text into a DetailBean, which is passed
                            // to successDatas as it is.
                            DetailBean bean = API.parseJson(result, DetailBean.class, true);
                            drugOrderDetailView.successDatas(bean);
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
