/*
 * Inherits setVerifyCode, and findPwdSuccess passes back the phone and the new password.
 */
package cn.melvirio.medicine.salesman.view;

/**
 * 找回密码：重置成功（验证码见 VerifyCodeView）
 */
public interface FindPwdView extends VerifyCodeView {

    void findPwdSuccess(String phone, String password);

}
