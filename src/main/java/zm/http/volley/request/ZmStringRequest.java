/*
 * Sends a form-encoded POST through Volley. The map given to the constructor is what Volley asks
 * for as the body parameters. The reply bytes are decoded with the charset named in the response
 * headers, then returned with the cache entry parsed from those same headers.
 */
package zm.http.volley.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.nio.charset.Charset;
import java.util.Map;

/**
 * POST with form parameters; the reply is read as UTF-8 unless the server names another charset.
 */
public class ZmStringRequest extends StringRequest {

    private final Map<String, String> params;

    public ZmStringRequest(String url, Map<String, String> params, Response.Listener<String> listener,
                           Response.ErrorListener errorListener) {
        super(Method.POST, url, listener, errorListener);
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // For example, "Content-Type: text/html; charset=GBK" decodes as GBK, while a Content-Type
        // with no charset parameter falls back to UTF-8.
        String charset = HttpHeaderParser.parseCharset(response.headers, "UTF-8");
        String body = new String(response.data, Charset.forName(charset));
        return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
    }
}
