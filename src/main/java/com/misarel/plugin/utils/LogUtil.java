package com.misarel.plugin.utils;

import android.util.Log;

/**
 * Writes the SDK's messages to android.util.Log under one tag.
 */
public final class LogUtil {
	private static final String TAG = "MisarelUihijackSDK";

	private LogUtil() {
	}

	public static void debug(String msg) {
		Log.d(TAG, msg);
	}

	public static void info(String msg) {
		Log.i(TAG, msg);
	}

	public static void error(String msg) {
		Log.e(TAG, msg);
	}
}
