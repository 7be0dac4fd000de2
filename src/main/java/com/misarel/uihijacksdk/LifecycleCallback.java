/*
 * Installs a HijackWindowCallback on each activity window when the activity is created and again
 * when it starts. It also records the started activity as the SDK's current activity, which alerts
 * use.
 */
package com.misarel.uihijacksdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.Window.Callback;

import com.misarel.lifecycle.ActivityListener;
import com.misarel.plugin.utils.LogUtil;

import java.lang.ref.WeakReference;

final class LifecycleCallback implements ActivityListener {

	@Override
	public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		Window window = activity.getWindow();
		Callback callback = window.getCallback();
		LogUtil.debug("localCallback onActivityCreated: " + callback.getClass());
		// An already wrapped callback is unwrapped first, so the new wrapper delegates to the real
		// callback and not to another wrapper.
		if (callback instanceof HijackWindowCallback) {
			callback = ((HijackWindowCallback) callback).delegate;
		}
		window.setCallback(HijackWindowCallback.wrap(window, callback));
	}

	@Override
	public final void onActivityStarted(Activity activity) {
		// Held weakly; alertErrorMsg posts alerts to this activity's UI thread.
		MisarelUihijackSDK.currentActivity = new WeakReference<Activity>(activity);
		// The previous wrapper is pointed at this window before a fresh wrapper replaces it as the
		// shared instance.
		if (HijackWindowCallback.getInstance() != null) {
			HijackWindowCallback.getInstance().setWindow(activity.getWindow());
		}
		Window window = activity.getWindow();
		Callback callback = window.getCallback();
		if (callback instanceof HijackWindowCallback) {
			callback = ((HijackWindowCallback) callback).delegate;
		}
		window.setCallback(HijackWindowCallback.wrap(window, callback));
	}

	@Override
	public final void onActivityResumed(Activity activity) {
	}

	@Override
	public final void onActivityPaused(Activity activity) {
	}

	@Override
	public final void onActivityStopped(Activity activity) {
		LogUtil.debug("onActivityStopped---" + activity.getLocalClassName());
	}

	@Override
	public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public final void onActivityDestroyed(Activity activity) {
	}
}
