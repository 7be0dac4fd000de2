/*
 * Lets a host forward activity lifecycle calls to the LifecycleDispatcher by hand, and show
 * dialogs so that their windows become the ones the focus checks watch.
 */
package com.misarel.uihijacksdk;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.misarel.lifecycle.LifecycleDispatcher;

public class MisarelViewHelper {

	public MisarelViewHelper() {
	}

	public static String currentActivityName = "";

	/**
	 * Recording the dialog window before show makes hasWindowFocus follow the dialog, so
	 * showWarning stays quiet while the dialog holds focus.
	 */
	public static void show(Dialog dialog) {
		HijackWindowCallback.setFocusedWindow(dialog.getWindow());
		dialog.show();
	}

	public static void onCreate(Activity activity, Bundle bundle) {
		LifecycleDispatcher.getInstance().onActivityCreated(activity, bundle);
	}

	public static void onStart(Activity activity) {
		// Updated on each start; the other lifecycle calls leave it unchanged.
		currentActivityName = activity.getLocalClassName();
		LifecycleDispatcher.getInstance().onActivityStarted(activity);
	}

	public static void onResume(Activity activity) {
		LifecycleDispatcher.getInstance().onActivityResumed(activity);
	}

	public static void onPause(Activity activity) {
		LifecycleDispatcher.getInstance().onActivityPaused(activity);
	}

	public static void onStop(Activity activity) {
		LifecycleDispatcher.getInstance().onActivityStopped(activity);
	}

	public static void onSaveInstanceState(Activity activity, Bundle bundle) {
		LifecycleDispatcher.getInstance().onActivitySaveInstanceState(activity, bundle);
	}

	public static void onDestroy(Activity activity) {
		LifecycleDispatcher.getInstance().onActivityDestroyed(activity);
	}
}
