package com.misarel.plugin.utils;

import android.content.Context;

/**
 * Reports go to the log: the code names no server to send them to.
 */
public final class ReportUtil {
	private ReportUtil() {
	}

	public static void report(Context context, String data) {
		LogUtil.info("report from " + context.getPackageName() + ": " + data);
	}
}
