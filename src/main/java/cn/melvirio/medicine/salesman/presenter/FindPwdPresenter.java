/*
 * Password reset built on VerifyCodePresenter. The attach and detach overrides call the parent
 * before handling the FindPwdView. findPwd posts the phone, new password, its confirmation and the
 * verification code as JSON. On success it hands the phone and password back to the view. Nothing
 * is sent while no FindPwdView is attached.
 */
package cn.melvirio.medicine.salesman.presenter;

import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.view.FindPwdView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.request.PostRequest;

import java.util.Map;

public class FindPwdPresenter extends VerifyCodePresenter {
    protected FindPwdView mFindPwdView;

    @Override
    public void onAttach(IBaseView view) {
        super.onAttach(view);
        // mFindPwdView is set only for a FindPwdView, so findPwd stays a no-op for other views.
        if (view instanceof FindPwdView) {
            mFindPwdView = (FindPwdView) view;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mFindPwdView != null) {
            mFindPwdView = null;
        }
    }

    /**
     * 找回密码
     */
    public void findPwd(final String phone, final String pwd, String pwdconfirm, String code) {
        // phone and pwd are final because the success callback captures them and passes them to
        // findPwdSuccess.
        if (mFindPwdView == null) return;
        Map<String, String> params = API.getParams();
        params.put("phone", phone);
        params.put("password", pwd);
        // Both password fields are sent exactly as given; this method does not compare them.
        params.put("confirmPassword", pwdconfirm);
        params.put("verificationCode", code);
        PostRequest postRequest = ZmOkGo.requestPost(API.forgetPassWord)
                .upJson(JSON.toJSONString(params));
        postRequest
                .tag(mFindPwdView.getRequestTag())
                .execute(new OkGoSuccessListener(mFindPwdView, "找回密码", "正在找回密码...", 3, "找回密码失败，请稍后再试！") {
                    @Override
                    public void onSuccessResponse(String result) {
                        // Re-checked because the screen may have gone away before the reply.
                        if (mFindPwdView != null) {
                            mFindPwdView.findPwdSuccess(phone, pwd);
                        }
                    }
                });
    }
}
