/*
 * Sends the view's url with setParams serialized by fastjson as the JSON body. The request carries
 * the view's request tag, so cancelling by that tag stops it.
 */
package cn.melvirio.aframework.presenter;

import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.model.Response;

/**
 * PullToRefreshPresenter that posts the parameters as JSON with OkGo.
 */
public class PullToRefreshOkGoPresenter extends PullToRefreshPresenter {

    @Override
    public void requestData() {
        if (mIPullToRefreshView == null) {
            return;
        }
        ZmOkGo.requestPost(mIPullToRefreshView.setUrl())
                .upJson(JSON.toJSONString(mIPullToRefreshView.setParams()))
                .tag(mIPullToRefreshView.getRequestTag())
                .execute(listener());
    }

    // 每个回复（失败时为null）都交给界面
    protected OkGoSuccessListener listener() {
        // messageType 2 toasts the message on failure codes. onSuccess forwards the body even when
        // handle rejects it, so the view must check it. onError sends null after the error toast.
        return new OkGoSuccessListener(mIPullToRefreshView, "列表", null, 2, "加载失败，请稍后再试！") {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                onResult(response.body());
            }

            @Override
            public void onSuccessResponse(String json) {

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                onResult(null);
            }
        };
    }
}
