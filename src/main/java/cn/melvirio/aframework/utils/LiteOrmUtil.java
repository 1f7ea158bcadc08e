package cn.melvirio.aframework.utils;

import cn.melvirio.aframework.app.AfApplication;

/**
 * The logged-in user's data.
 */
public class LiteOrmUtil {

    // 当前用户id，未登录时为""
    public static String getUserId() {
        // The "" default makes SpUtils read the key as a String.
        return (String) SpUtils.getData(AfApplication.appContext, "user_id", "");
    }
}
