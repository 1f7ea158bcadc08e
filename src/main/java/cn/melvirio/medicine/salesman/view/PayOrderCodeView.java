/*
 * successData carries the QR image address as a string, and successPay carries the payment status.
 */
package cn.melvirio.medicine.salesman.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.medicine.salesman.bean.PayStatusBean;

/**
 * 扫码付：二维码图片地址，支付结果
 */
public interface PayOrderCodeView extends IBaseView {

    void successData(String image);

    void successPay(PayStatusBean bean);

}
