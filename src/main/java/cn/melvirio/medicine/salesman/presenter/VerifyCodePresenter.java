/*
 * Requests an SMS verification code for a phone number and hands the raw reply, wrapped in a
 * VerifyCode, to the attached VerifyCodeView. The view is held from onAttach until onDetach. It is
 * checked before sending and again when the reply arrives, since the reply can come after
 * detaching.
 */
package cn.melvirio.medicine.salesman.presenter;

import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.medicine.salesman.bean.VerifyCode;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.view.VerifyCodeView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.request.PostRequest;

import java.util.Map;

public class VerifyCodePresenter extends BasePresenter {

    protected VerifyCodeView mVerifyCodeView;

    @Override
    public void onAttach(IBaseView iBaseView) {
        if (iBaseView instanceof VerifyCodeView) {
            this.mVerifyCodeView = (VerifyCodeView) iBaseView;
        }
    }

    //获取验证码
    public void getVerifyCode(int otherType, String phone) {
        if (mVerifyCodeView == null) {
            return;
        }
        Map params = API.getParams();
        params.put("phone", phone);
        // The int type is sent as a string; for example, 2 becomes "2".
        params.put("verificationCodeType", otherType + "");
        // The same map is given to ZmOkGo.request and is also serialized as the JSON body of the
        // POST.
        PostRequest request = (PostRequest) ((PostRequest) ZmOkGo.request(API.getSmsCode, params).tag(mVerifyCodeView.getRequestTag())).upJson(JSON.toJSONString(params));
        request.execute(new OkGoSuccessListener(mVerifyCodeView, "发送验证码",
                "正在发送验证码...", 3,
                "发送验证码失败，请稍后再试！") {
            @Override
            public void onSuccessResponse(String result) {
                if (mVerifyCodeView != null) {
                    // VerifyCode is built from the whole response string, not from a parsed field.
                    mVerifyCodeView.setVerifyCode(new VerifyCode(result));
                }
            }
        });
    }

    @Override
    public void onDetach() {
        if (mVerifyCodeView != null) {
            this.mVerifyCodeView = null;
        }
    }
}
