/*
 * Keeps uploads in the in-memory State.files map under "upload/" plus a new id and the name's
 * extension, and serves any stored path below Server.FILES.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * hyjlplatform: file upload, and the serving of every stored file under Server.FILES.
 */
final class PlatformArea {

    static void register() {
        Server.route(Server.PLATFORM + "minio/upload", PlatformArea::upload);
        Server.open(Server.FILES, PlatformArea::file);
    }

    /** Stores each part named "file" and answers the address of each. */
    private static Reply upload(Req req) {
        State state = State.get();
        JSONArray stored = new JSONArray();
        for (Req.Part part : req.files) {
            if (!"file".equals(part.field)) continue;
            String id = state.newId("f");
            int dot = part.fileName.lastIndexOf('.');
            String path = "upload/" + id + (dot < 0 ? "" : part.fileName.substring(dot));
            state.files.put(path, part.bytes);
            JSONObject file = new JSONObject(true);
            file.put("id", id);
            file.put("name", part.fileName);
            file.put("fileUrl", Server.address() + Server.FILES + path);
            stored.add(file);
        }
        if (stored.isEmpty()) return Reply.fail("请选择要上传的文件");
        return Reply.ok(stored, "上传成功");
    }

    private static Reply file(Req req) {
        String path = req.path.substring(Server.FILES.length());
        byte[] bytes = State.get().files.get(path);
        return bytes == null ? Reply.notFound() : Reply.file(bytes, path);
    }
}
