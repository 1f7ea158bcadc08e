package cn.melvirio.aframework.okgo;

import android.text.TextUtils;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.JsonUtils;
import cn.melvirio.aframework.view.IBaseView;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * OkGo callback that reads the server envelope. messageType: 0 silent, 1 toast on success, 2 toast
 * on failure, 3 always toast. A loading message shows the view's loading dialog for the request;
 * errorMsg is toasted when the request itself fails.
 */
public abstract class OkGoSuccessListener extends StringCallback {

    protected IBaseView mView;
    // 日志标记
    protected String tag;
    protected String loadingMsg;
    protected int messageType;
    protected String errorMsg;

    public OkGoSuccessListener(IBaseView view, String tag) {
        this(view, tag, null, 0, null);
    }

    public OkGoSuccessListener(IBaseView view, String tag, String loadingMsg, int messageType) {
        this(view, tag, loadingMsg, messageType, null);
    }

    public OkGoSuccessListener(IBaseView view, String tag, int messageType, String errorMsg) {
        this(view, tag, null, messageType, errorMsg);
    }

    public OkGoSuccessListener(IBaseView view, String tag, String loadingMsg, int messageType, String errorMsg) {
        this.mView = view;
        this.tag = tag;
        this.loadingMsg = loadingMsg;
        this.messageType = messageType;
        this.errorMsg = errorMsg;
    }

    // 请求成功（code为200）时回调，json为整个返回内容
    public abstract void onSuccessResponse(String json);

    @Override
    public void onStart(Request<String, ? extends Request> request) {
        if (mView != null && !TextUtils.isEmpty(loadingMsg)) {
            mView.showLoading(loadingMsg);
        }
    }

    @Override
    public void onSuccess(Response<String> response) {
        if (handle(mView, tag, messageType, response.body())) {
            onSuccessResponse(response.body());
        }
    }

    /**
     * The envelope's handling, shared with VolleySuccessListener: logs, routes an error code to the
     * view, shows the message the messageType asks for; true when onSuccessResponse is to follow.
     */
    public static boolean handle(IBaseView mView, String tag, int messageType, String json) {
        if (TextUtils.isEmpty(json)) return false;
        // 判断当前界面是否存在，不存在不进行下一步操作
        if (mView == null) return false;
        if (!TextUtils.isEmpty(tag)) AtyUtils.i(tag, json);
        if (JsonUtils.isErrorCode(json)) {
            mView.onErrorCodeResponse(JsonUtils.getMsg(json));
            return false;
        }
        // 是否弹窗请求结果
        if (messageType == 3) {
            JsonUtils.showMsg(AfApplication.appContext, json);
        }
        if (JsonUtils.filterJson(json)) {
            if (messageType == 1) {
                JsonUtils.showSuccessMsg(AfApplication.appContext, json);
            }
            return true;
        }
        if (messageType == 2) {
            JsonUtils.showErrorMsg(AfApplication.appContext, json);
        }
        return false;
    }

    @Override
    public void onError(Response<String> response) {
        if (!TextUtils.isEmpty(tag)) AtyUtils.i(tag, String.valueOf(response.getException()));
        if (!TextUtils.isEmpty(errorMsg)) {
            AtyUtils.showShort(AfApplication.appContext, errorMsg, false);
        }
    }

    @Override
    public void onFinish() {
        if (mView != null && !TextUtils.isEmpty(loadingMsg)) {
            mView.dismissLoading();
        }
    }
}
