/*
 * A null-or-blank check and a one-second tap debounce that every caller shares through one static
 * timestamp.
 */
package com.dalbetro.cloud.frqserver.util;

public class StringUtils {
    private static long lastClickTime;

    /** True for null, empty or blank text. */
    public static boolean isnull(String text) {
        return text == null || text.trim().length() == 0;
    }

    /** True when the previous call came less than a second ago (a repeated tap). */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        // The first call ever is never fast. Every call resets the timestamp, fast or not, so taps
        // kept under a second apart go on being rejected.
        boolean fast = lastClickTime != 0 && time - lastClickTime < 1000;
        lastClickTime = time;
        return fast;
    }
}
