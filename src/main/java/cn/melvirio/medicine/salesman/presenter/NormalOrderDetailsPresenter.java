/*
 * Fetches one normal order by id and shows the first record returned on the attached
 * NormalOrderDetailsView. The view is stored on onAttach when its type matches and dropped on
 * onDetach. getNormalOrderDetails sends nothing while no view is attached, and the callback
 * re-checks the field before updating the view.
 */
package cn.melvirio.medicine.salesman.presenter;

import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.bean.NormalOrderDetails;
import cn.melvirio.medicine.salesman.view.NormalOrderDetailsView;

import com.lzy.okgo.request.PostRequest;

import java.util.List;

/**
 * 订单详情
 **/
public class NormalOrderDetailsPresenter extends BasePresenter {

    /**
     * Typed as NormalOrderDetailsView despite its general name; set only through onAttach.
     */
    protected NormalOrderDetailsView mOrderDetailsView;

    @Override
    public void onAttach(IBaseView baseView) {
        if (baseView instanceof NormalOrderDetailsView) {
            mOrderDetailsView = (NormalOrderDetailsView) baseView;
        }
    }

    @Override
    public void onDetach() {
        if (mOrderDetailsView != null) {
            mOrderDetailsView = null;
        }
    }
    public void getNormalOrderDetails(String orderId) {
        if (mOrderDetailsView == null) {
            return;
        }
        // The order id is sent under the key "id", alongside whatever API.getParams adds.
        PostRequest request = ZmOkGo.request("https://server.shop.example/rest/ptOrderInfo", API.getParams("id", orderId));
        request.tag(mOrderDetailsView.getRequestTag()).execute(new OkGoDatasListener<NormalOrderDetails>(mOrderDetailsView, "普通订单详情", NormalOrderDetails.class) {
            @Override
            public void onDatasResponse(List<NormalOrderDetails> datas) {
                // Only the first record is displayed; a null or empty list leaves the screen
                // unchanged.
                if (datas != null && datas.size() > 0) {
                    if (mOrderDetailsView != null){
                        mOrderDetailsView.setNormalOrderDetails(datas.get(0));
                    }
                }
            }
        });
    }


}
