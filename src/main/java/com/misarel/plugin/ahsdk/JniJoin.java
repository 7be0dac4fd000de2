package com.misarel.plugin.ahsdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.misarel.plugin.utils.LogUtil;
import com.misarel.uihijacksdk.MisarelUihijackSDK;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The detection layer, written in Java with no native library. HijackWindowCallback tells it when
 * the app's window holds focus and when it lost it; it works out which other app took the focus.
 */
public final class JniJoin {
	private static Context context;

	/**
	 * Packages that were on screen the last time the app's window held focus.
	 */
	private static Set<String> visiblePackages = new HashSet<String>();

	private JniJoin() {
	}

	public static void init(Context context) {
		JniJoin.context = context.getApplicationContext();
	}

	/**
	 * Records what is on screen while the app's window holds focus.
	 */
	public static void refreshCpuMemoryInfo(Activity activity) {
		visiblePackages = visiblePackages(activity);
	}

	/**
	 * Finds who took the focus: another package's activity on top (hijackType 0), else a process of
	 * another package newly on screen (hijackType 1).
	 */
	public static void loseFocus() {
		String own = context.getPackageName();
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
		if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null) {
			String top = tasks.get(0).topActivity.getPackageName();
			if (!own.equals(top)) {
				warn(top, 0);
				return;
			}
		}
		for (String packageName : visiblePackages(context)) {
			if (!own.equals(packageName) && !visiblePackages.contains(packageName)) {
				warn(packageName, 1);
				return;
			}
		}
	}

	private static Set<String> visiblePackages(Context context) {
		Set<String> packages = new HashSet<String>();
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				if (process.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
						&& process.pkgList != null) {
					packages.addAll(Arrays.asList(process.pkgList));
				}
			}
		}
		return packages;
	}

	/**
	 * Calls the SDK's hooks for this layer, isSecApp and showWarning, by name, as native code does
	 * through JNI.
	 */
	private static void warn(String packageName, int hijackType) {
		try {
			Method isSecApp = MisarelUihijackSDK.class.getDeclaredMethod("isSecApp", Context.class, String.class);
			isSecApp.setAccessible(true);
			if ((Boolean) isSecApp.invoke(null, context, packageName)) {
				LogUtil.debug("system app on top: " + packageName);
				return;
			}
			Method showWarning = MisarelUihijackSDK.class.getDeclaredMethod("showWarning", String.class, int.class);
			showWarning.setAccessible(true);
			showWarning.invoke(null, packageName, hijackType);
		} catch (Exception e) {
			LogUtil.error("hijack hooks failed: " + e);
		}
	}
}
