package com.lzy.okgo.callback;

// Stand-in for OkGo 3.x's Callback (not served). convertResponse runs on the OkHttp thread, the
// other methods on the main thread: onStart, then onSuccess or onError, then onFinish.

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public interface Callback<T> {

    void onStart(Request<T, ? extends Request> request);

    void onSuccess(Response<T> response);

    void onError(Response<T> response);

    void onFinish();

    T convertResponse(okhttp3.Response response) throws Throwable;
}
