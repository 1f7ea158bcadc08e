/*
 * A single callback receives both outcomes, so implementers tell success from failure by checking
 * for null.
 */
package cn.melvirio.medicine.salesman.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.medicine.salesman.bean.PayStatusBean;

/**
 * 支付状态：查询结果，查询失败时为 null
 */
public interface PaySuccessView extends IBaseView {

    void successData(PayStatusBean bean);

}
