/*
 * Delivers the transfer details as one FuFangDetailBean through successDatas.
 */
package cn.melvirio.medicine.salesman.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.medicine.salesman.bean.FuFangDetailBean;

/**
 * 复方制剂对公转账：供应商账户信息
 */
public interface PayFuFangOrderDetailView extends IBaseView {

    void successDatas(FuFangDetailBean datas);

}
