/*
 * Parses server replies with Gson and reads the envelope fields. Every public method reparses the
 * text through getObject, and text that is not a JSON object gives -1, "" or null. The code checks
 * compare the parsed code with three constants. The parseJson overloads turn the data field into a
 * list or a single value.
 */
package cn.melvirio.aframework.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Reads the server envelope {"code":"200","message":"","msg":"","status":..,"data":..}. The code
 * may come as text or as a number.
 */
public class JsonUtils {

    public static final String CODE = "code";
    public static final String DATA = "data";
    public static final String MESSAGE = "message";
    public static final String MSG = "msg";

    // 请求成功
    public static final int CODE_SUCCESS = 200;
    // 登录失效（token无效或已过期）
    public static final int CODE_LOGIN_EXPIRED = 401;
    // 账号需要绑定手机号
    public static final int CODE_BIND_PHONE = 402;

    /**
     * One Gson instance shared by both parseJson overloads.
     */
    private static final Gson gson = new Gson();

    // 解析外层，不是json对象时返回null
    private static JsonObject getObject(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JsonElement element = JsonParser.parseString(json);
            // A top-level array or primitive counts as not an object and returns null.
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (Exception e) {
            return null;
        }
    }

    // 返回码，没有时为-1
    private static int getCode(String json) {
        JsonObject object = getObject(json);
        if (object == null || !object.has(CODE) || object.get(CODE).isJsonNull()) {
            return -1;
        }
        try {
            // getAsString accepts both "200" and 200, and trim also accepts " 200 "; "200.0" fails
            // parseInt and gives -1.
            return Integer.parseInt(object.get(CODE).getAsString().trim());
        } catch (Exception e) {
            return -1;
        }
    }

    // 请求是否成功
    public static boolean filterJson(String json) {
        // Each check parses the whole reply again.
        return getCode(json) == CODE_SUCCESS;
    }

    // 登录是否失效
    public static boolean isErrorCode(String json) {
        return getCode(json) == CODE_LOGIN_EXPIRED;
    }

    // 是否需要绑定手机号
    public static boolean isBindPhone(String json) {
        return getCode(json) == CODE_BIND_PHONE;
    }

    // 返回的提示信息（message，没有时取msg）
    public static String getMsg(String json) {
        JsonObject object = getObject(json);
        if (object == null) {
            return "";
        }
        // message is tried first; if it is missing, null or empty, msg is used instead.
        for (String key : new String[]{MESSAGE, MSG}) {
            JsonElement element = object.get(key);
            if (element != null && !element.isJsonNull() && !TextUtils.isEmpty(element.getAsString())) {
                return element.getAsString();
            }
        }
        return "";
    }

    public static void showMsg(Context context, String json) {
        String msg = getMsg(json);
        if (!TextUtils.isEmpty(msg)) {
            AtyUtils.showShort(context, msg, false);
        }
    }

    /**
     * Behaves the same as showErrorMsg; both only show the reply's message.
     */
    public static void showSuccessMsg(Context context, String json) {
        showMsg(context, json);
    }

    public static void showErrorMsg(Context context, String json) {
        showMsg(context, json);
    }

    private static JsonElement getData(String json) {
        JsonObject object = getObject(json);
        // A missing data field and a JSON null data both give null, so callers see the same result
        // as for unreadable text.
        if (object == null || !object.has(DATA) || object.get(DATA).isJsonNull()) {
            return null;
        }
        return object.get(DATA);
    }

    // data数组解析为列表，失败时返回null
    public static <T> List<T> parseJson(String json, Class<T> cls) {
        JsonElement data = getData(json);
        if (data == null) {
            return null;
        }
        try {
            // Builds List<cls> at runtime, because the element type cannot be written statically
            // here.
            return gson.fromJson(data, TypeToken.getParameterized(List.class, cls).getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // data对象解析为cls，String时返回data原文，失败时返回null
    @SuppressWarnings("unchecked")
    public static <T> T parseJson(String json, Class<T> cls, boolean obj) {
        JsonElement data = getData(json);
        if (data == null) {
            return null;
        }
        if (cls == String.class) {
            // A string primitive comes back without quotes, and an object or array comes back as
            // JSON text; for example, "abc" gives abc and {"a":1} gives {"a":1}.
            return (T) (data.isJsonPrimitive() ? data.getAsString() : data.toString());
        }
        try {
            return gson.fromJson(data, cls);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
