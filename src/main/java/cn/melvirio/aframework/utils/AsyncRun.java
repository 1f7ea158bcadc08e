package cn.melvirio.aframework.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task on a background thread or on the main thread.
 */
public class AsyncRun {

    // 子线程运行
    public static void runInBack(Runnable runnable) {
        new Thread(runnable).start();
    }

    // 主线程运行
    public static void runInMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
