/*
 * Loads one customer's details and passes the first record to the attached CustomerDetailsView.
 * The view field is set in onAttach only for a matching view and cleared in onDetach.
 * getCustomerDetails returns early while no view is attached. The callback checks the field again
 * before it uses it.
 */
package cn.melvirio.medicine.salesman.presenter;

import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.bean.CustomerDetails;
import cn.melvirio.medicine.salesman.view.CustomerDetailsView;

import com.lzy.okgo.request.PostRequest;

import java.util.List;
import java.util.Map;

/**
 * 客户详情
 **/
public class CustomerDetailsPresenter extends BasePresenter {

    /**
     * Holds the view between onAttach and onDetach; null means requests are skipped and late
     * responses are dropped.
     */
    protected CustomerDetailsView mCustomerDetailsView;

    @Override
    public void onAttach(IBaseView baseView) {
        if (baseView instanceof CustomerDetailsView) {
            mCustomerDetailsView = (CustomerDetailsView) baseView;
        }
    }

    @Override
    public void onDetach() {
        if (mCustomerDetailsView != null) {
            mCustomerDetailsView = null;
        }
    }

    public void getCustomerDetails(String ywyId, String khId) {
        if (mCustomerDetailsView == null) {
            return;
        }
        // The userId parameter comes from API.getUserId(), not from the ywyId argument; khId is
        // then added to the same map, so the POST carries both keys.
        Map<String, String> params = API.getParams("userId", API.getUserId());
        params.put("khId", khId);
        PostRequest request = ZmOkGo.request("https://server.shop.example/rest/ywkhInfo", params);
        // This listener overload takes extra arguments (null and 2) that the other presenters in
        // this package do not pass, and the response is still parsed into CustomerDetails.
        request.tag(mCustomerDetailsView.getRequestTag()).execute(new OkGoDatasListener<CustomerDetails>(mCustomerDetailsView, "客户详情", null, 2, CustomerDetails.class) {
            @Override
            public void onDatasResponse(List<CustomerDetails> datas) {
                // Both checks must pass before the view is touched: there must be at least one
                // record, and the view must still be attached when the response arrives.
                if (datas != null && datas.size() > 0) {
                    if (mCustomerDetailsView != null){
                        mCustomerDetailsView.setCustomerDetails3(datas.get(0));
                    }
                }
            }
        });
    }

}
