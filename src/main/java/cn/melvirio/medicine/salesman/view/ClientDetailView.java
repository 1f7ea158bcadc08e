/*
 * Receives a client's detail data as one ClientDetailBean through successDatas.
 */
package cn.melvirio.medicine.salesman.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.medicine.salesman.bean.ClientDetailBean;

/**
 * 客户详情：详情数据回调
 */
public interface ClientDetailView extends IBaseView {

    void successDatas(ClientDetailBean datas);

}
