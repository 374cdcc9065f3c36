/*
 * Process-wide click throttle: isRepeatClick returns true when called within 500 ms of the
 * previous call. Every call, repeated or not, starts the window again, and reset() makes the next
 * call count as fresh.
 */
package com.sylarel.enplus.tools;

/**
 * 防抖动
 */

public class ClickDebounce {
    private static long lastClickTime;
    private static final int DEBOUNCE_INTERVAL = 500;

    /**
     * 重置按钮
     */
    public static void reset() {
        lastClickTime = 0;
    }

    public static synchronized boolean isRepeatClick() {
        long currentTime = System.currentTimeMillis();
        boolean isClick2Fast = (currentTime - lastClickTime) <= DEBOUNCE_INTERVAL;
        lastClickTime = currentTime;
        return isClick2Fast;
    }
}
