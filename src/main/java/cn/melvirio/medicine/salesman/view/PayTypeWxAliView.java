/*
 * Delivers the online payment data as one PayAliBean.
 */
package cn.melvirio.medicine.salesman.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.medicine.salesman.bean.PayAliBean;

/**
 * 在线支付方式：支付信息
 */
public interface PayTypeWxAliView extends IBaseView {

    void successDatas(PayAliBean payBean);

}
