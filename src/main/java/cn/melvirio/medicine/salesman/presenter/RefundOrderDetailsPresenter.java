/*
 * Loads refund-order details for the attached RefundOrderDetailsView, and on failure builds a
 * RefundOrderDetails locally so the view still gets one. The view is kept from onAttach until
 * onDetach, and getRefundOrderDetails does nothing without it. A successful response shows its
 * first record; the error path calls the base listener first, then fills every field by hand and
 * delivers the result through the same setter.
 */
package cn.melvirio.medicine.salesman.presenter;

import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.medicine.salesman.bean.OrderGoodsList;
import cn.melvirio.medicine.salesman.bean.RefundOrderDetails;
import cn.melvirio.medicine.salesman.view.RefundOrderDetailsView;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 退货订单详情
 **/
public class RefundOrderDetailsPresenter extends BasePresenter {
    /**
     * Shared by the success and error callbacks; both check it again because either may run after
     * onDetach.
     */
    protected RefundOrderDetailsView mOrderDetailsView;

    @Override
    public void onAttach(IBaseView baseView) {
        if (baseView instanceof RefundOrderDetailsView) {
            mOrderDetailsView = (RefundOrderDetailsView) baseView;
        }
    }

    @Override
    public void onDetach() {
        if (mOrderDetailsView != null) {
            mOrderDetailsView = null;
        }
    }

    public void getRefundOrderDetails(String orderId) {
        if (mOrderDetailsView == null) {
            return;
        }
        // The map is created empty here, so the POST carries no parameters; orderId is used only
        // when the error path builds its record.
        Map<String, String> params = new HashMap<>();
        PostRequest request = ZmOkGo.request("", params);
        request.tag(mOrderDetailsView.getRequestTag()).execute(new OkGoDatasListener<RefundOrderDetails>(mOrderDetailsView, "退货详情", RefundOrderDetails.class) {
            @Override
            public void onDatasResponse(List<RefundOrderDetails> datas) {
                if (datas != null && datas.size() > 0) {
                    if (mOrderDetailsView != null){
                        mOrderDetailsView.setRefundOrderDetails(datas.get(0));
                    }
                }
            }
            // 请求失败时填充示例数据
            @Override
            public void onError(Response<String> response) {
                // The base listener's error handling runs before the view receives the built
                // record.
                super.onError(response);
                RefundOrderDetails orderDetails = new RefundOrderDetails();
                // orderId is captured by the anonymous listener, so the built record carries the
                // id that was requested.
                orderDetails.id = orderId;
                orderDetails.orderNum = "59846516546";
                orderDetails.orderStatus = orderId;
                orderDetails.goodsList = new ArrayList<>();
                // Two goods rows are built, with i taking the values 0 and 1.
                for (int i = 0; i < 2; i++) {
                    OrderGoodsList goods = new OrderGoodsList();
                    // Evaluated left to right, so the int sum comes first and is then turned into
                    // text: i = 0 gives "1" and i = 1 gives "2".
                    goods.id = i+1+"";
                    goods.shangpmc = "999小儿感冒灵";
                    goods.shengccj = "郑州乙丙丁";
                    goods.shangpyxq = "2022-10";
                    goods.shangpgg = "0.5g*36片/盒";
                    // Counts "1" and "2" match the row ids.
                    goods.bcGoodsCount = "" + (i+1);
                    goods.price = "12.00";
                    goods.kpyPrice = "10.00";
                    orderDetails.goodsList.add(goods);
                }

                // "3" is the sum of the two row counts, 1 + 2.
                orderDetails.totalCount = "3";
                orderDetails.shr = "张三";
                orderDetails.shdh = "13800000000";
                orderDetails.shdz = "示例市示例路1号";
                orderDetails.refundDate = "2020-07-11 12:12:12";
                orderDetails.refundReason = "质量不好，包装破损";
                // The view may have detached while the request failed, so the record is only
                // delivered if it is still attached.
                if (mOrderDetailsView != null){
                    mOrderDetailsView.setRefundOrderDetails(orderDetails);
                }
            }
        });
    }
}
