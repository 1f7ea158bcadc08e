package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the JPush SDK's JPushInterface (not served): there is no push service here, so it
 * only logs the calls when debug mode is on.
 */
public class JPushInterface {

    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        if (debugMode) Log.d("JPush", "init " + context.getPackageName());
    }

    public static void setAlias(Context context, int sequence, String alias) {
        if (debugMode) Log.d("JPush", "setAlias " + sequence + " " + alias);
    }
}
