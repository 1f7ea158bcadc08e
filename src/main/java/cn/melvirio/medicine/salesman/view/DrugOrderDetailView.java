/*
 * Receives an order's detail data as one DetailBean through successDatas.
 */
package cn.melvirio.medicine.salesman.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.medicine.salesman.bean.DetailBean;

/**
 * 订单详情：详情数据回调
 */
public interface DrugOrderDetailView extends IBaseView {

    void successDatas(DetailBean datas);

}
