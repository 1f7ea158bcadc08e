/*
 * Tells callers whether a tap comes too soon after the last accepted tap, using one timestamp
 * shared by the whole process.
 */
package cn.melvirio.aframework.utils;

/**
 * Guards click handlers against double taps.
 */
public class FastClickUtil {

    // 两次点击的最小间隔
    private static final long MIN_CLICK_DELAY_TIME = 500;
    /**
     * Shared by every caller, so a tap on one button can block a tap on another within 500 ms.
     */
    private static long lastClickTime;

    // 距上次点击不足500ms时返回true
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        // Updated only when a tap is accepted, so blocked taps do not push the window further out.
        lastClickTime = time;
        return false;
    }
}
