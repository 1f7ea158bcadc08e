/*
 * Callbacks for the login steps: loginSuccess and checkPasswordSuccess each deliver a UserInfo
 * with its token, and the other three cover phone binding and verification codes.
 */
package cn.melvirio.medicine.salesman.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.medicine.salesman.bean.UserInfo;
import cn.melvirio.medicine.salesman.bean.VerifyCode;

/**
 * 登录
 */
public interface LoginView extends IBaseView {

    void loginSuccess(UserInfo data, String token);

    void checkPasswordSuccess(UserInfo data, String token);

    //需要绑定手机号
    void bindPhoneCode();

    void bindPhoneSuccess();

    void setVerifyCode(VerifyCode verifyCode);

}
