/*
 * The one-argument forms pass the fixed tag to the two-argument forms, so each level checks the
 * flag in one place only.
 */
package com.caltabex.maker.util;

import android.util.Log;

/**
 * Log helpers that print only while Utils.SHOULD_PRINT_LOG is set.
 */
public class LogUtils {

	private static final String TAG = "MustacheMaker";

	public static void i(String msg) {
		i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		if (Utils.SHOULD_PRINT_LOG)
			Log.i(tag, msg);
	}

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		if (Utils.SHOULD_PRINT_LOG)
			Log.d(tag, msg);
	}
}
