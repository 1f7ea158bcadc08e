/*
 * Builds OkGo GET and POST requests that carry a client_type header of "app". When a non-empty
 * login_user_token is stored through SpUtils, they also carry a satoken header. The Map-based
 * request overload is the base: the custom-header overload and every upload overload call it
 * first, so they inherit its form params and headers before adding custom headers or files. Each
 * method returns the configured request without executing it, so the caller must send it.
 */
package cn.melvirio.aframework.okgo;

import android.text.TextUtils;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.utils.SpUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.List;
import java.util.Map;

public final class ZmOkGo {

    // 带指定satoken的get请求
    public static GetRequest<String> request(String url, String satoken) {
        GetRequest<String> request = OkGo.get(url);
        request.headers("client_type", "app");
        try {
            request.headers("satoken", satoken);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    // 不带自定义请求头的请求
    public static PostRequest<String> requestPost(String url) {
        PostRequest<String> request = OkGo.post(url);
        request.headers("client_type", "app");
        // The stored value is read with "" as the default and cast to String. A missing or empty
        // token means no satoken header is added, but client_type is still set.
        String satoken = (String) SpUtils.getData(AfApplication.appContext, "login_user_token", "");
        if (!TextUtils.isEmpty(satoken)) {
            try {
                request.headers("satoken", satoken);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return request;
    }

    // get
    public static GetRequest<String> request(String url) {
        GetRequest<String> request = OkGo.get(url);
        request.headers("client_type", "app");
        String satoken = (String) SpUtils.getData(AfApplication.appContext, "login_user_token", "");
        if (!TextUtils.isEmpty(satoken)) {
            try {
                request.headers("satoken", satoken);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return request;
    }

    // Object类型的post请求
    public static PostRequest<Object> requestPostObject(String url) {
        PostRequest<Object> request = OkGo.post(url);
        request.headers("client_type", "app");
        String satoken = (String) SpUtils.getData(AfApplication.appContext, "login_user_token", "");
        if (!TextUtils.isEmpty(satoken)) {
            try {
                request.headers("satoken", satoken);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return request;
    }

    // 基本请求
    public static PostRequest<String> request(String url, Map<String, String> params) {
        PostRequest<String> request = OkGo.post(url);
        // Each map entry becomes a form parameter. A null params map fails here with a
        // NullPointerException before any header is set.
        for (String key : params.keySet()) {
            request.params(key, params.get(key));
        }
        request.headers("client_type", "app");
        String satoken = (String) SpUtils.getData(AfApplication.appContext, "login_user_token", "");
        if (!TextUtils.isEmpty(satoken)) {
            try {
                request.headers("satoken", satoken);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return request;
    }

    // 带自定义请求头的请求
    public static PostRequest<String> request(String url, Map<String, String> params, Map<String, String> headers) {
        // Custom headers are added after request(url, params) has already set client_type and
        // satoken.
        PostRequest<String> request = request(url, params);
        for (String key : headers.keySet()) {
            request.headers(key, headers.get(key));
        }
        return request;
    }

    // 带单个文件的上传
    public static PostRequest<String> upload(String url, Map<String, String> params, String fileKey, File file) {
        PostRequest<String> request = request(url, params);
        // Attaches the file as a file parameter under fileKey, next to the text params.
        request.params(fileKey, file);
        // Sets the same headers that request(url, params) already set, reading the token from
        // storage again.
        request.headers("client_type", "app");
        String satoken = (String) SpUtils.getData(AfApplication.appContext, "login_user_token", "");
        if (!TextUtils.isEmpty(satoken)) {
            try {
                request.headers("satoken", satoken);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return request;
    }

    // 带单文件上传带自定义请求头
    public static PostRequest<String> upload(String url, Map<String, String> params, Map<String, String> headers, String fileKey, File file) {
        PostRequest<String> request = request(url, params, headers);
        request.params(fileKey, file);
        return request;
    }

    // 带多文件的上传
    public static PostRequest<String> upload(String url, Map<String, String> params, String fileKey, List<File> fileList) {
        PostRequest<String> request = request(url, params);
        // addFileParams attaches every file in the list under the same fileKey.
        request.addFileParams(fileKey, fileList);
        request.headers("client_type", "app");
        String satoken = (String) SpUtils.getData(AfApplication.appContext, "login_user_token", "");
        if (!TextUtils.isEmpty(satoken)) {
            try {
                request.headers("satoken", satoken);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return request;
    }

    // 带多文件的上传带自定义请求头
    public static PostRequest<String> upload(String url, Map<String, String> params, Map<String, String> headers, String fileKey, List<File> fileList) {
        PostRequest<String> request = request(url, params, headers);
        request.addFileParams(fileKey, fileList);
        return request;
    }

    // 按键上传多个文件
    public static PostRequest<String> upload(String url, Map<String, String> params, Map<String, File> fileParams) {
        // Each map entry attaches one file under its own key. Headers come only from request(url,
        // params).
        PostRequest<String> request = request(url, params);
        for (String key : fileParams.keySet()) {
            request.params(key, fileParams.get(key));
        }
        return request;
    }

    // 带单文件上传带多文件上传
    public static PostRequest<String> upload(String url, Map<String, String> params, String fileParamsKey, List<File> fileList, Map<String, File> fileParams) {
        PostRequest<String> request = request(url, params);
        // Combines both file forms: all files in the list share fileParamsKey, while each
        // fileParams entry uses its own key.
        request.addFileParams(fileParamsKey, fileList);
        for (String key : fileParams.keySet()) {
            request.params(key, fileParams.get(key));
        }
        return request;
    }

    // 按键上传多个文件带自定义请求头
    public static PostRequest<String> upload(String url, Map<String, String> params, Map<String, String> headers, Map<String, File> fileParams) {
        PostRequest<String> request = request(url, params, headers);
        for (String key : fileParams.keySet()) {
            request.params(key, fileParams.get(key));
        }
        return request;
    }

    // 带单文件上传带多文件上传带自定义请求头
    public static PostRequest<String> upload(String url, Map<String, String> params, Map<String, String> headers, String fileParamsKey, List<File> fileList, Map<String, File> fileParams) {
        PostRequest<String> request = request(url, params, headers);
        // Same combination as the overload above, but the headers come from request(url, params,
        // headers), so the custom ones are included.
        request.addFileParams(fileParamsKey, fileList);
        for (String key : fileParams.keySet()) {
            request.params(key, fileParams.get(key));
        }
        return request;
    }

}
