/*
 * Wraps push setup in one lazily created instance. init stores the Application context and starts
 * the push SDK, and setAlias needs that context, so init must come first.
 */
package cn.melvirio.medicine.salesman.jpush;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送
 */
public class JPushUtils {

    private static JPushUtils instance;

    private Context context;
    //设置别名的序号
    private int sequence;

    public static JPushUtils getInstance() {
        if (instance == null) {
            instance = new JPushUtils();
        }
        return instance;
    }

    public void init(Application application, boolean debug) {
        context = application;
        JPushInterface.setDebugMode(debug);
        JPushInterface.init(application);
    }

    //设置别名
    public void setAlias(String alias) {
        // Pre-incrementing gives each call a new sequence number, starting at 1.
        JPushInterface.setAlias(context, ++sequence, alias);
    }
}
