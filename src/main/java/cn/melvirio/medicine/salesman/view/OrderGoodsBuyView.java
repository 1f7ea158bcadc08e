/*
 * Delivers suggested keywords as a list of plain strings.
 */
package cn.melvirio.medicine.salesman.view;

import cn.melvirio.aframework.view.IBaseView;

import java.util.List;

/**
 * 代客下单商品列表：联想关键词回调，没有时为空列表
 */
public interface OrderGoodsBuyView extends IBaseView {

    void successData(List<String> result);

}
