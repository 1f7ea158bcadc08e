/*
 * Both callbacks pass back the OrderListBean that the action was taken on.
 */
package cn.melvirio.medicine.salesman.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.medicine.salesman.bean.OrderListBean;

/**
 * 订单列表：取消订单、再次购买回调
 */
public interface OrderView extends IBaseView {

    void successCancelOrder(OrderListBean bean);

    void successBuyAgain(OrderListBean bean);

}
