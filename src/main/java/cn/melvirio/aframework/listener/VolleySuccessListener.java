package cn.melvirio.aframework.listener;

import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.view.IBaseView;

import com.android.volley.Response;

/**
 * Volley success listener that reads the server envelope, with the messageType of
 * OkGoSuccessListener: 0 silent, 1 toast on success, 2 toast on failure, 3 always toast.
 */
public abstract class VolleySuccessListener implements Response.Listener<String> {

    protected IBaseView mView;
    // 日志标记
    protected String tag;
    protected int messageType;

    public VolleySuccessListener(IBaseView view, String tag, int messageType) {
        this.mView = view;
        this.tag = tag;
        this.messageType = messageType;
    }

    // 请求成功（code为200）时回调
    public abstract void onSuccessResponse(String json);

    @Override
    public void onResponse(String json) {
        if (OkGoSuccessListener.handle(mView, tag, messageType, json)) {
            onSuccessResponse(json);
        }
    }
}
