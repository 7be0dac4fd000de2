package com.misarel.plugin.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Looks up installed apps in the PackageManager.
 */
public final class AppInfoUtils {
	private AppInfoUtils() {
	}

	/**
	 * The installed app's label, or the package name itself when it is not installed.
	 */
	public static String getAppName(Context context, String packageName) {
		PackageManager packageManager = context.getPackageManager();
		try {
			ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
			return String.valueOf(packageManager.getApplicationLabel(info));
		} catch (PackageManager.NameNotFoundException e) {
			return packageName;
		}
	}

	/**
	 * True when the package is installed as a system app.
	 */
	public static boolean isSecApp(Context context, String packageName) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
			return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
