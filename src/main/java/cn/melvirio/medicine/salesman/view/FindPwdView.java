package cn.melvirio.medicine.salesman.view;

import cn.melvirio.aframework.view.IBaseView;

/**
 * 找回密码：重置成功
 */
public interface FindPwdView extends IBaseView {

    void findPwdSuccess(String phone, String password);

}
