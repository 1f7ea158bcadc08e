/*
 * Fetches the details of one product by id and shows the first record returned on the attached
 * CustomerProductDetailsView. onAttach stores the view only when it implements that interface, and
 * onDetach nulls it. getCustomerProductDetails needs an attached view and otherwise sends nothing.
 * Because the reply comes back asynchronously, the callback re-reads the field.
 */
package cn.melvirio.medicine.salesman.presenter;

import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.bean.CustomerProductDetails;
import cn.melvirio.medicine.salesman.view.CustomerProductDetailsView;

import com.lzy.okgo.request.PostRequest;

import java.util.List;
import java.util.Map;

/**
 * 产品详情
 **/
public class CustomerProductDetailsPresenter extends BasePresenter {

    /**
     * Null outside the attach and detach window; guards both the outgoing request and the incoming
     * result.
     */
    protected CustomerProductDetailsView mCustomerProductDetailsView;

    @Override
    public void onAttach(IBaseView baseView) {
        if (baseView instanceof CustomerProductDetailsView) {
            mCustomerProductDetailsView = (CustomerProductDetailsView) baseView;
        }
    }

    @Override
    public void onDetach() {
        if (mCustomerProductDetailsView != null) {
            mCustomerProductDetailsView = null;
        }
    }

    public void getCustomerProductDetails(String id) {
        if (mCustomerProductDetailsView == null) {
            return;
        }
        // The product id is keyed "id", and the current user's id from API.getUserId() is added as
        // "userId", so the POST carries both parameters.
        Map<String, String> params = API.getParams("id",id);
        params.put("userId", API.getUserId());
        PostRequest request = ZmOkGo.request("https://server.shop.example/rest/getGoodsInfo", params);
        request.tag(mCustomerProductDetailsView.getRequestTag()).execute(new OkGoDatasListener<CustomerProductDetails>(mCustomerProductDetailsView, "产品详情", CustomerProductDetails.class) {
            @Override
            public void onDatasResponse(List<CustomerProductDetails> datas) {
                // A null or empty response is ignored, and a list with several entries still shows
                // only the first one.
                if (datas != null && datas.size() > 0) {
                    if (mCustomerProductDetailsView != null){
                        mCustomerProductDetailsView.setCustomerProductDetails(datas.get(0));
                    }
                }
            }
        });
    }

}
