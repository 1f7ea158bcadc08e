/*
 * Reads the whole body once, then fills params from the query string and then the body, so a body
 * field overwrites a query field of the same name; multipart parts with a filename go to files,
 * and all other parts go into params.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A request to the replacement server: its path relative to API.IP, its satoken, and its fields
 * from the query string and the body (JSON, form or multipart) in one object.
 */
public final class Req {

    /** One uploaded file of a multipart body. */
    public static final class Part {
        public String field;
        public String fileName;
        public byte[] bytes;
    }

    public final String method;
    public final String path;
    public final String token;
    public final JSONObject params = new JSONObject(true);
    public final List<Part> files = new ArrayList<>();
    /** The staff member of the satoken, or null. */
    public JSONObject staff;

    Req(HttpExchange exchange) throws IOException {
        method = exchange.getRequestMethod();
        path = exchange.getRequestURI().getPath().substring(1);
        token = exchange.getRequestHeaders().getFirst("satoken");
        form(exchange.getRequestURI().getRawQuery());
        byte[] body = read(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null) type = "";
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (type.startsWith("multipart/")) {
            multipart(body, "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (type.contains("x-www-form-urlencoded")) {
            form(text);
        } else if (text.startsWith("{")) {
            params.putAll(JSON.parseObject(text));
        }
    }

    public String str(String key) {
        String value = params.getString(key);
        return value == null ? "" : value;
    }

    private void form(String text) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private void multipart(byte[] body, String boundary) {
        byte[] mark = boundary.getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, mark, 0);
        while (at >= 0) {
            // Skips the boundary and the CRLF after it; each part's content ends two bytes (the
            // CRLF) before the next boundary.
            int start = at + mark.length + 2;
            int next = indexOf(body, mark, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = new byte[next - 2 - (headEnd + 4)];
            System.arraycopy(body, headEnd + 4, content, 0, content.length);
            String name = attribute(head, "name");
            String fileName = attribute(head, "filename");
            if (fileName == null) {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            } else {
                Part part = new Part();
                part.field = name;
                part.fileName = fileName;
                part.bytes = content;
                files.add(part);
            }
            at = next;
        }
    }

    private static String attribute(String head, String name) {
        int i = head.indexOf(" " + name + "=\"");
        if (i < 0) i = head.indexOf(";" + name + "=\"");
        if (i < 0) return null;
        int start = i + name.length() + 3;
        return head.substring(start, head.indexOf('"', start));
    }

    private static int indexOf(byte[] data, byte[] mark, int from) {
        outer:
        for (int i = from; i <= data.length - mark.length; i++) {
            for (int j = 0; j < mark.length; j++) {
                if (data[i + j] != mark[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
