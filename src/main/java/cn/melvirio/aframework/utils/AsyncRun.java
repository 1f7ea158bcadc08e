package cn.melvirio.aframework.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on a background thread or on the main thread.
 */
public class AsyncRun {

    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void runInBack(Runnable runnable) {
        executor.execute(runnable);
    }

    public static void runInMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
