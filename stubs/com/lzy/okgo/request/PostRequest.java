package com.lzy.okgo.request;

// Stand-in for OkGo 3.x's PostRequest (not served).

import com.lzy.okgo.request.base.BodyRequest;

public class PostRequest<T> extends BodyRequest<T, PostRequest<T>> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request generateRequest() {
        return requestBuilder().url(url).post(generateRequestBody()).build();
    }
}
