/*
 * Debounces taps with one static timestamp shared by every caller in the process.
 */
package com.ellarel.android.utils;

/**
 * Time helpers of the framework.
 */
public class DateUtil {
	private static long lastClickTime;

	/** True when the previous call came less than a second ago (a repeated tap to ignore). */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		// Every call updates the timestamp, even a call reported as fast.
		boolean fast = lastClickTime != 0 && time - lastClickTime < 1000;
		lastClickTime = time;
		return fast;
	}
}
