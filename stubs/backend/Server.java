package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Replacement of the app's REST backend (the hyjlsystems, hyjlorder, hyjlpay and hyjlplatform
 * services at API.IP, which can't be had): a small HTTP server on loopback over the in-memory
 * {@link State}. Each area class registers its paths (relative to API.IP); replies use the app's
 * envelope {"code":"200","msg","message","status","data"}.
 */
public final class Server {

    public static final String SYSTEMS = "hyjlsystems/rest/";
    public static final String ORDER = "hyjlorder/rest/";
    public static final String PAY = "hyjlpay/rest/";
    public static final String PLATFORM = "hyjlplatform/rest/";
    /** Path of the files the server serves (uploads, the APK, images). */
    public static final String FILES = "files/";

    /** Codes of the app's JsonUtils: login expired, and the login must bind a phone first. */
    public static final String CODE_EXPIRED = "401";
    public static final String CODE_BIND_PHONE = "402";

    public interface Handler {
        Reply handle(Req req);
    }

    private static final Map<String, Handler> routes = new HashMap<>();
    private static final Map<String, Boolean> open = new HashMap<>();
    private static String address;
    /** Seconds that a login's token lives: the system property token.lifetime (default 30 days). */
    static long tokenLifetime;

    /** A path that needs a logged-in staff member (a known satoken). */
    static void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** A path that answers without login. A path ending in "/" takes every path below it. */
    static void open(String path, Handler handler) {
        routes.put(path, handler);
        open.put(path, true);
    }

    /**
     * Starts the server once (per class loader) on a free loopback port, points the app's API.IP at
     * it through the system property api.ip and returns the address. Its threads do not keep the
     * JVM alive. Each call reads the token lifetime anew.
     */
    public static synchronized String start() {
        tokenLifetime = Long.getLong("token.lifetime", 2592000L);
        if (address != null) return address;
        try {
            final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", Server::serve);
            SystemsArea.register();
            PlatformArea.register();
            HomeArea.register();
            CustomerArea.register();
            GoodsArea.register();
            CartArea.register();
            WantArea.register();
            CheckoutArea.register();
            PayArea.register();
            OrderArea.register();
            ReportArea.register();
            RefundArea.register();
            ErpArea.register();
            CollectArea.register();
            // The dispatcher thread takes the daemon state of the thread that starts it.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            address = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("api.ip", address);
        return address;
    }

    public static String address() {
        return address;
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println("Replacement server at " + start());
        Thread.currentThread().join();
    }

    private static void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Req req = new Req(exchange);
            Handler handler = routes.get(req.path);
            String key = req.path;
            if (handler == null) {
                // The longest registered folder ("…/") that holds the path.
                for (String path : routes.keySet()) {
                    if (path.endsWith("/") && req.path.startsWith(path) && (handler == null || path.length() > key.length())) {
                        handler = routes.get(path);
                        key = path;
                    }
                }
            }
            synchronized (State.class) {
                PayArea.settle();
                if (handler == null) {
                    reply = Reply.notFound();
                } else {
                    req.staff = State.get().staffOf(req.token);
                    if (req.staff == null && !open.containsKey(key)) {
                        reply = Reply.code(CODE_EXPIRED, "登录已失效，请重新登录");
                    } else {
                        reply = handler.handle(req);
                    }
                }
            }
        } catch (RuntimeException e) {
            reply = Reply.fail("服务器错误：" + e);
        }
        byte[] body;
        String type;
        int status = 200;
        if (reply.bytes != null) {
            body = reply.bytes;
            type = URLConnection.guessContentTypeFromName(reply.name);
            if (type == null) type = "application/octet-stream";
        } else if (reply.code == null) {
            status = 404;
            body = new byte[0];
            type = "text/plain";
        } else {
            JSONObject envelope = new JSONObject(true);
            envelope.put("code", reply.code);
            envelope.put("msg", reply.msg);
            envelope.put("message", reply.msg);
            envelope.put("status", "200".equals(reply.code));
            envelope.put("data", reply.data);
            body = JSON.toJSONString(envelope, SerializerFeature.WriteMapNullValue,
                    SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
            type = "application/json;charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
