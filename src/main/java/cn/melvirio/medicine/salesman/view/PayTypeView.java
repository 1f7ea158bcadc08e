/*
 * successData pairs the chosen pay type string with the PayTypeConfirmBean returned by the submit.
 */
package cn.melvirio.medicine.salesman.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.medicine.salesman.bean.PayTypeConfirmBean;

/**
 * 选择支付方式：提交订单成功，回传所用的支付方式
 */
public interface PayTypeView extends IBaseView {

    void successData(String payType, PayTypeConfirmBean bean);

}
