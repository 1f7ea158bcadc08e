/*
 * Presenter for paged lists. onAttach keeps the view only if it implements IPullToRefreshView,
 * requestData builds a form from the view's url and params, and onResult passes each reply to the
 * view while it is attached. Subclasses swap the transport in requestData and reuse onResult.
 */
package cn.melvirio.aframework.presenter;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.aframework.view.IPullToRefreshView;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * Loads the pages of a list screen (IPullToRefreshView). This one posts the parameters as a form
 * with Volley; every reply, or null on failure, goes back to the view's onSuccessResponse.
 */
public class PullToRefreshPresenter extends BasePresenter {

    protected IPullToRefreshView mIPullToRefreshView;

    @Override
    public void onAttach(IBaseView view) {
        // Other views leave the field null, so requestData does nothing for them.
        if (view instanceof IPullToRefreshView) {
            mIPullToRefreshView = (IPullToRefreshView) view;
        }
    }

    @Override
    public void onDetach() {
        mIPullToRefreshView = null;
    }

    // 请求当前页
    public void requestData() {
        if (mIPullToRefreshView == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        for (Map.Entry<String, ?> entry : mIPullToRefreshView.setParams().entrySet()) {
            // Null values are dropped and the rest are turned into strings: {page=2, key=null}
            // sends only page="2".
            if (entry.getValue() != null) {
                params.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        ZmStringRequest request = new ZmStringRequest(mIPullToRefreshView.setUrl(), params,
                new VolleySuccessListener(mIPullToRefreshView, "列表", 2) {
                    @Override
                    public void onResponse(String json) {
                        // super runs the envelope check, which logs under "列表" and toasts on
                        // failure codes. The raw reply is then forwarded whatever the check said,
                        // so error replies also reach the view.
                        super.onResponse(json);
                        onResult(json);
                    }

                    @Override
                    public void onSuccessResponse(String json) {

                    }
                }, new VolleyErrorListener(mIPullToRefreshView, "列表", "加载失败，请稍后再试！") {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        // The view gets null after the error has been logged, its loading closed
                        // and the failure toasted.
                        onResult(null);
                    }
                });
        ZmVolley.request(request, mIPullToRefreshView.getRequestTag());
    }

    // 把结果交给界面，界面已销毁时不处理
    protected void onResult(String json) {
        // Replies can arrive after onDetach, and this check drops them.
        if (mIPullToRefreshView != null) {
            mIPullToRefreshView.onSuccessResponse(json);
        }
    }
}
