/*
 * Login screen requests: password login, dictionary download, sending a verification code and
 * binding a phone. Each is a JSON POST whose body starts from API.getParams(), and each is skipped
 * when no LoginView is attached. The login call replaces the listener's response handling so that
 * a bind-phone response reaches bindPhoneCode instead of the normal success or failure path.
 * onDetach clears the view, and every callback re-checks it before touching the screen.
 */
package cn.melvirio.medicine.salesman.presenter;

import android.text.TextUtils;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.JsonUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.medicine.salesman.MyApplication;
import cn.melvirio.medicine.salesman.bean.UserInfo;
import cn.melvirio.medicine.salesman.bean.VerifyCode;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.view.LoginView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.Map;

/**
 * 登录
 */
public class LoginPresenter extends BasePresenter {
    protected LoginView mLoginView;

    @Override
    public void onAttach(IBaseView view) {
        // Keeps the view only when it is a LoginView; otherwise every request method below returns
        // early.
        if (view instanceof LoginView) {
            mLoginView = (LoginView) view;
        }
    }

    /**
     * 用户登录
     *
     * @param loginname 用户名
     * @param password  密码
     */
    public void loginPwd(String loginname, String password) {
        if (mLoginView == null) return;
        Map<String, String> params = API.getParams();
        params.put("username", loginname);
        params.put("password", password);
        PostRequest postRequest = ZmOkGo.requestPost(API.userLogin)
                .upJson(JSON.toJSONString(params));
        postRequest
                .tag(mLoginView.getRequestTag())
                .execute(new OkGoSuccessListener(mLoginView, "登录", "正在登录...", 2, "登录失败，请稍后再试！") {
                    @Override
                    public void onSuccessResponse(String result) {
                        if (mLoginView != null) {
                            // Parses the body into UserInfo and passes it with the fixed second
                            // argument "0" to loginSuccess.
                            UserInfo userInfo = API.parseJson(result, UserInfo.class, true);
                            mLoginView.loginSuccess(userInfo, "0");
                        }
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body();
                        // An empty body ends handling with no callback to the view at all.
                        if (TextUtils.isEmpty(json)) return;
                        // 判断当前界面是否存在，不存在不进行下一步操作
                        if (mLoginView != null) {
                            if (!TextUtils.isEmpty(tag)) AtyUtils.i(tag, json);
                            // Order matters. The error code is checked first, then the bind-phone
                            // marker, and only then the normal success test. A bind-phone response
                            // therefore never reaches onSuccessResponse.
                            if (JsonUtils.isErrorCode(json)) {
                                mLoginView.onErrorCodeResponse(JsonUtils.getMsg(json));
                            } else if (JsonUtils.isBindPhone(json)) {
                                mLoginView.bindPhoneCode();
                            } else {
                                // 是否弹窗请求结果
                                if (messageType == 3) {
                                    JsonUtils.showMsg(AfApplication.appContext, json);
                                }
                                // 判断当前返回来的json是否为成功json
                                if (JsonUtils.filterJson(json)) {
                                    // 是否成功弹窗提示
                                    if (messageType == 1) {
                                        JsonUtils.showSuccessMsg(AfApplication.appContext, json);
                                    }
                                    // Only a response that passes filterJson reaches
                                    // onSuccessResponse and so loginSuccess.
                                    onSuccessResponse(json);
                                } else {
                                    // 是否失败弹窗提示
                                    if (messageType == 2) {
                                        JsonUtils.showErrorMsg(AfApplication.appContext, json);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 获取字典列表
     */
    public void getDictList() {
        if (mLoginView == null) {
            return;
        }
        // No extra fields are added; the body is only the getParams map.
        Map<String, String> params = API.getParams();
        PostRequest postRequest = ZmOkGo.requestPost(API.getDictList)
                .upJson(JSON.toJSONString(params));
        postRequest
                .tag(mLoginView.getRequestTag())
                .execute(new OkGoSuccessListener(mLoginView, "获取字典表", "", 0, "") {
                    @Override
                    public void onSuccessResponse(String result) {
                        if (mLoginView != null) {
                            // The dictionary payload is parsed as a String and stored unchanged in
                            // preferences under user_dict_map.
                            String map = API.parseJson(result, String.class, true);
                            SpUtils.putData(MyApplication.appContext, "user_dict_map", map);
                        }
                    }
                });
    }

    /**
     * 获取验证码
     *
     * @param type  验证码类型
     * @param phone 手机号
     */
    public void getVerifyCode(String type, String phone) {
        if (mLoginView == null) {
            return;
        }
        Map<String, String> params = API.getParams();
        params.put("phone", phone);
        params.put("verificationCodeType", type);
        // Unlike the other calls, this one passes the params map to ZmOkGo.request and also sends
        // the same map as the JSON body.
        PostRequest postRequest = ZmOkGo.request(API.bindPhoneCode, params)
                .upJson(JSON.toJSONString(params));
        postRequest
                .tag(mLoginView.getRequestTag())
                .execute(new OkGoSuccessListener(mLoginView, "发送验证码", "正在发送验证码...", 3, "发送验证码失败，请稍后再试！") {
                    @Override
                    public void onSuccessResponse(String result) {
                        if (mLoginView != null) {
                            // The raw response body is wrapped in a VerifyCode for the view.
                            mLoginView.setVerifyCode(new VerifyCode(result));
                        }
                    }
                });
    }

    /**
     * 绑定手机号
     *
     * @param code code
     */
    public void bindPhone(String code, String phone) {
        if (mLoginView == null) {
            return;
        }
        Map<String, String> params = API.getParams();
        params.put("phone", phone);
        params.put("verificationCode", code);
        // Like getVerifyCode, this passes the map both to ZmOkGo.request and as the JSON body.
        PostRequest postRequest = ZmOkGo.request(API.bindPhone, params)
                .upJson(JSON.toJSONString(params));
        postRequest
                .tag(mLoginView.getRequestTag())
                .execute(new OkGoSuccessListener(mLoginView, "绑定手机号", "绑定手机号...", 3, "绑定手机号失败，请稍后再试！") {
                    @Override
                    public void onSuccessResponse(String result) {
                        if (mLoginView != null) {
                            // Success only notifies the view; nothing is stored here.
                            mLoginView.bindPhoneSuccess();
                        }
                    }
                });
    }

    @Override
    public void onDetach() {
        if (mLoginView != null) {
            mLoginView = null;
        }
    }
}
