/*
 * Each call carries a single page of WantSearchBean results.
 */
package cn.melvirio.medicine.salesman.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.medicine.salesman.bean.WantSearchBean;

import java.util.List;

/**
 * 求购商品搜索：一页搜索结果，没有时为空列表
 */
public interface WantSearchListView extends IBaseView {

    void successData(List<WantSearchBean> list);

}
