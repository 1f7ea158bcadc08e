/*
 * Keeps one process-wide Volley RequestQueue and adds each request to it under a caller's tag, so
 * cancel can drop every request that shares that tag.
 */
package zm.http.volley;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import cn.melvirio.aframework.app.AfApplication;

/**
 * The app-wide Volley queue, made at the first request.
 */
public final class ZmVolley {

    private static RequestQueue requestQueue;

    // 加入请求队列，tag用于取消
    public static void request(Request<?> request, Object tag) {
        // The queue is built here from the application context on the first request, so a cancel
        // that comes before any request finds null and does nothing.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(AfApplication.appContext);
        }
        request.setTag(tag);
        requestQueue.add(request);
    }

    // 取消该tag的请求
    public static void cancel(Object tag) {
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }

    private ZmVolley() {
    }
}
