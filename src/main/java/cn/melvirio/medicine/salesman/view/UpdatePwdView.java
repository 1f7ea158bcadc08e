/*
 * A single no-argument callback for a successful password change.
 */
package cn.melvirio.medicine.salesman.view;

import cn.melvirio.aframework.view.IBaseView;

/**
 * 修改密码：修改成功
 */
public interface UpdatePwdView extends IBaseView {

    void successData();

}
