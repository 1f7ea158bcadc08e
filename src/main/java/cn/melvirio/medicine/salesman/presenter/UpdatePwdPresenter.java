/*
 * Sends a password change for the attached UpdatePwdView. updatePwd posts the old password, new
 * password and confirmation as one JSON body and, on success, calls successData on the view if it
 * is still attached. The view is set in onAttach only when it is an UpdatePwdView and is cleared
 * in onDetach.
 */
package cn.melvirio.medicine.salesman.presenter;

import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.view.UpdatePwdView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.request.PostRequest;

import java.util.Map;

public class UpdatePwdPresenter extends BasePresenter {
    protected UpdatePwdView updatePwdView;

    @Override
    public void onAttach(IBaseView iBaseView) {
        if (iBaseView instanceof UpdatePwdView) {
            this.updatePwdView = (UpdatePwdView) iBaseView;
        }
    }

    //修改密码
    public void updatePwd(String code, String newPwd, String confirmPwd) {
        if (updatePwdView == null) {
            return;
        }
        Map params = API.getParams();
        // The parameter named code is sent as oldPassword. All three values go as given, and this
        // code does not compare the new password with the confirmation.
        params.put("oldPassword", code);//原密码
        params.put("password", newPwd);//新密码
        params.put("confirmPassword", confirmPwd);//确认密码
        PostRequest request = (PostRequest) ((PostRequest) ZmOkGo.requestPost(API.updatePwd)
                .upJson(JSON.toJSONString(params))).tag(updatePwdView.getRequestTag());
        request.execute(new OkGoSuccessListener(updatePwdView, "修改密码",
                "修改密码...", 3,
                "修改密码失败，请稍后再试！") {
            @Override
            public void onSuccessResponse(String result) {
                // Rechecked because the response can arrive after onDetach has cleared the field.
                if (updatePwdView != null) {
                    updatePwdView.successData();
                }
            }
        });
    }

    @Override
    public void onDetach() {
        if (this.updatePwdView != null) {
            this.updatePwdView = null;
        }
    }
}
