/*
 * Delivers the code response as one VerifyCode object; FindPwdView builds on it.
 */
package cn.melvirio.medicine.salesman.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.medicine.salesman.bean.VerifyCode;

/**
 * 获取验证码
 */
public interface VerifyCodeView extends IBaseView {

    void setVerifyCode(VerifyCode verifyCode);

}
