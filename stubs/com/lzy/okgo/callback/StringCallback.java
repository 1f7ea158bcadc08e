package com.lzy.okgo.callback;

// Stand-in for OkGo 3.x's StringCallback (not served): the body read as a string.

public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        try {
            return response.body() == null ? null : response.body().string();
        } finally {
            response.close();
        }
    }
}
