/*
 * Saves and reads values in one private preferences file. Both methods choose the typed call from
 * the runtime type of the value or default, and other types go through toString as Strings.
 */
package cn.melvirio.aframework.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences helpers. The type of the default or stored value picks the getter or putter.
 */
public class SpUtils {

    /**
     * Every method here uses this one file.
     */
    private static final String FILE_NAME = "sp_data";

    // 登录时保存的数据，退出登录时清除（记住的账号密码保留）
    private static final String[] LOGIN_KEYS = {"user_login", "login_user_token", "user_id", "login_phone",
            "login_username", "login_role_name", "login_role_code", "login_dept_name", "login_staff_name"};

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putData(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getSp(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Putting null removes the key, and other non-primitive values, such as a Double, are
            // stored as their toString text.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply writes to disk in the background; reads made right after it already see the new
        // value.
        editor.apply();
    }

    public static Object getData(Context context, String key, Object defaultValue) {
        SharedPreferences sp = getSp(context);
        if (defaultValue instanceof Boolean) {
            // Reading a key with a default of a different type than the stored one throws
            // ClassCastException; for example, an int read with a "" default.
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    // 退出登录
    public static void removeLoginValue(Context context) {
        SharedPreferences.Editor editor = getSp(context).edit();
        for (String key : LOGIN_KEYS) {
            editor.remove(key);
        }
        editor.apply();
    }

    public static void clearData(Context context) {
        // Removes every key in the file, including those outside LOGIN_KEYS.
        getSp(context).edit().clear().apply();
    }
}
