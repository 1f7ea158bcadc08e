/*
 * One callback, successLogout, with no data, for a completed logout.
 */
package cn.melvirio.medicine.salesman.view;

import cn.melvirio.aframework.view.IBaseView;

/**
 * 退出登录
 */
public interface LogoutView extends IBaseView {

    void successLogout();

}
