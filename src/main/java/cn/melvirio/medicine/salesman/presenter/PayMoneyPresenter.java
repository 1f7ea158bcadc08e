/*
 * Fetches the payment types available for a salesman and customer and passes the first result to
 * the attached PayMoneyView.
 */
package cn.melvirio.medicine.salesman.presenter;

import android.text.TextUtils;

import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.bean.PayTypeOuterBean;
import cn.melvirio.medicine.salesman.view.PayMoneyView;

import com.lzy.okgo.request.PostRequest;

import java.util.List;
import java.util.Map;

/**
 * getPayType is the only request method, and its result goes to setOrderPopData; the view field
 * follows the same attach and detach lifecycle as the other presenters here.
 */
public class PayMoneyPresenter extends BasePresenter {

    /**
     * Set by onAttach for a PayMoneyView and nulled by onDetach; the response callback checks it
     * before use.
     */
    protected PayMoneyView payMoneyView;

    @Override
    public void onAttach(IBaseView baseView) {
        if (baseView instanceof PayMoneyView) {
            payMoneyView = (PayMoneyView) baseView;
        }
    }

    @Override
    public void onDetach() {
        if (payMoneyView != null) {
            payMoneyView = null;
        }
    }

    public void getPayType(String ywyId, String userId, int cartType) {
        // TextUtils.isEmpty is true for both null and "", so either missing id stops the call
        // before any parameters are built.
        if (TextUtils.isEmpty(ywyId)||TextUtils.isEmpty(userId))
            return;
        Map<String, String> params = API.getParams("userId", API.getUserId());
        params.put("ywyId", ywyId);
        // This put sets the "userId" entry to the caller's userId argument, whatever getParams
        // placed under that key.
        params.put("userId", userId);
        // The int is sent as its decimal text, for example 2 becomes "2".
        params.put("cartType",String.valueOf(cartType));
        PostRequest request = ZmOkGo.request("https://server.shop.example/rest/getPayTypeAndKf", params);
        request.tag(payMoneyView.getRequestTag()).execute(new OkGoDatasListener<PayTypeOuterBean>(payMoneyView, "获取支付方式", "获取支付方式...", 2, PayTypeOuterBean.class) {
            @Override
            public void onDatasResponse(List<PayTypeOuterBean> datas) {
                // Requires the view to still be attached and at least one entry; only entry 0 is
                // passed on.
                if (payMoneyView != null && datas.size()>0){
                   payMoneyView.setOrderPopData(datas.get(0));
                }
            }
        });
    }

}
