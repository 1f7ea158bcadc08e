/*
 * Sales figures and the menu arrive through two separate callbacks, and each must handle a null
 * argument.
 */
package cn.melvirio.medicine.salesman.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.medicine.salesman.bean.MenuListBean;
import cn.melvirio.medicine.salesman.bean.SalesmanFirstBean;

/**
 * 首页：销售数据和菜单列表回调，请求失败时为 null
 */
public interface SalesmanFirstView extends IBaseView {

    void successData(SalesmanFirstBean salesmanFirstBean);

    void successMenu(MenuListBean menuListBean);

}
