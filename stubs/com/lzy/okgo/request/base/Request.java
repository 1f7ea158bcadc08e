package com.lzy.okgo.request.base;

// Stand-in for OkGo 3.x's Request (not served): url, tag, headers and form params of one call,
// built into an okhttp3.Request and run on OkGo's OkHttpClient. As in OkGo, a reply of 404 or
// 5xx is an error, any other reply goes through the callback's convertResponse, and a cancelled
// call reports nothing.

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {

    protected String url;
    protected Object tag;
    protected final Map<String, String> headers = new LinkedHashMap<>();
    protected final Map<String, List<String>> urlParams = new LinkedHashMap<>();

    public Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    // 同名参数被替换
    public R params(String key, String value) {
        List<String> values = new ArrayList<>();
        values.add(value);
        urlParams.put(key, values);
        return (R) this;
    }

    protected abstract okhttp3.Request generateRequest();

    /**
     * Only this request's own headers go out; OkGo would also merge in common headers and params
     * set on OkGo itself, which this stub lacks.
     */
    protected okhttp3.Request.Builder requestBuilder() {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().tag(tag);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        return builder;
    }

    // 同步请求, 在子线程中调用
    public okhttp3.Response execute() throws IOException {
        return OkGo.getInstance().getOkHttpClient().newCall(generateRequest()).execute();
    }

    // 异步请求, 回调在主线程
    public void execute(final Callback<T> callback) {
        // No cache mode or retry count is applied, unlike OkGo's requests.
        final OkGo okGo = OkGo.getInstance();
        okGo.getDelivery().post(() -> {
            callback.onStart(this);
            final Call call;
            try {
                call = okGo.getOkHttpClient().newCall(generateRequest());
            } catch (Throwable e) {
                deliver(callback, null, Response.<T>error(e));
                return;
            }
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    deliver(callback, call, Response.<T>error(e));
                }

                @Override
                public void onResponse(Call call, okhttp3.Response response) {
                    int code = response.code();
                    if (code == 404 || code >= 500) {
                        response.close();
                        deliver(callback, call, Response.<T>error(new IOException("network error, code " + code)));
                        return;
                    }
                    try {
                        T body = callback.convertResponse(response);
                        deliver(callback, call, Response.success(body));
                    } catch (Throwable e) {
                        deliver(callback, call, Response.<T>error(e));
                    }
                }
            });
        });
    }

    private void deliver(final Callback<T> callback, final Call call, final Response<T> response) {
        OkGo.getInstance().getDelivery().post(() -> {
            if (call != null && call.isCanceled()) {
                return;
            }
            if (response.getException() == null) {
                callback.onSuccess(response);
            } else {
                callback.onError(response);
            }
            callback.onFinish();
        });
    }
}
