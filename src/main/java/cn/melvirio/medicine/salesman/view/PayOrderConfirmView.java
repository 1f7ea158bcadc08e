/*
 * Delivers all confirmation data in one OrderConfirmBean through successDatas.
 */
package cn.melvirio.medicine.salesman.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.medicine.salesman.bean.OrderConfirmBean;

/**
 * 订单确认：收货人、地址和可用的支付方式
 */
public interface PayOrderConfirmView extends IBaseView {

    void successDatas(OrderConfirmBean data);

}
