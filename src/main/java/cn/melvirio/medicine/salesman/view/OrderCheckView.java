/*
 * Reports success with the returned data as a plain string.
 */
package cn.melvirio.medicine.salesman.view;

import cn.melvirio.aframework.view.IBaseView;

/**
 * 订单审核、收款单：操作成功回调
 */
public interface OrderCheckView extends IBaseView {

    void successData(String data);

}
