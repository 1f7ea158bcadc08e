package backend;

/**
 * One answer of the replacement server: an envelope (code, message, data) or the bytes of a file.
 */
public final class Reply {

    final String code;
    final String msg;
    final Object data;
    byte[] bytes;
    String name;

    private Reply(String code, String msg, Object data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    static Reply ok(Object data) {
        return new Reply("200", "操作成功", data);
    }

    static Reply ok(Object data, String msg) {
        return new Reply("200", msg, data);
    }

    /** A business failure, shown to the user by its message. */
    static Reply fail(String msg) {
        return new Reply("500", msg, null);
    }

    static Reply code(String code, String msg) {
        return new Reply(code, msg, null);
    }

    static Reply file(byte[] bytes, String name) {
        Reply reply = new Reply(null, null, null);
        reply.bytes = bytes;
        reply.name = name;
        return reply;
    }

    static Reply notFound() {
        return new Reply(null, null, null);
    }
}
