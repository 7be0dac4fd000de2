/*
 * Entry point of the SDK. init stores the application, callback and message, starts native
 * monitoring through JniJoin, registers system-event and lifecycle listeners, and schedules one
 * focus check. showWarning handles a detected hijack: it does nothing while the app's recorded
 * window still has focus. Otherwise it reports the package and passes a CallbackResult to the host
 * callback or DefaultHijackCallback, which leads to alertErrorMsg showing a toast or alert on the
 * current activity's UI thread. All state sits in static fields shared across the package.
 */
package com.misarel.uihijacksdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import com.misarel.lifecycle.LifecycleDispatcher;
import com.misarel.plugin.ahsdk.CallbackResult;
import com.misarel.plugin.ahsdk.HijackToast;
import com.misarel.plugin.ahsdk.JniJoin;
import com.misarel.plugin.ahsdk.UiHiJackCallback;
import com.misarel.plugin.report.ReportDataBuilder;
import com.misarel.plugin.utils.AppInfoUtils;
import com.misarel.plugin.utils.LogUtil;
import com.misarel.plugin.utils.ReportUtil;

import java.lang.ref.WeakReference;

public class MisarelUihijackSDK {
	static Application application;

	static WeakReference<Activity> currentActivity;

	static BroadcastReceiver mReceiver = new SystemEventReceiver();
	
	private static UiHiJackCallback callback;
	
	private static String appName = "";

	/**
	 * Prefix of every hijack message, loaded at init from the host app's misarel_uihijack_msg
	 * string, with a built-in fallback.
	 */
	static String hijackMsg = "";

	public static void init(Application application,UiHiJackCallback callback) {
		LogUtil.info("------------ now version 1.0 ----------------");
		// Starting as focused makes the first detected focus loss a change that checkFocusChange
		// reports.
		HijackWindowCallback.hasFocus = true;
		hijackMsg = getMsgString(application.getApplicationContext());
		// May be null; showWarning then installs DefaultHijackCallback on first use.
		MisarelUihijackSDK.callback = callback;
		MisarelUihijackSDK.application = application;
		registerReceiver(application);
		JniJoin.init(application.getApplicationContext());
		ReportUtil.report(application, new ReportDataBuilder(application).build());
		LifecycleDispatcher.registerActivityCallbacks(application, new LifecycleCallback());
		scheduleFocusCheck();
	}

	public static Activity getActivity() {
		if (currentActivity == null) {
			return null;
		}
		return currentActivity.get();
	}

	/**
	 * Reports and raises a hijack result unless a window recorded by setFocusedWindow still holds
	 * focus. hijackType 0 means an activity hijack; any other value means a window hijack.
	 */
	protected static void showWarning(String packageName, int hijackType) {
		if (HijackWindowCallback.getInstance() != null) {
			if (HijackWindowCallback.hasWindowFocus()) {
					LogUtil.debug("showWarning...");
					return;
			}
		}
		// The package is reported before the result is built, so a failure in the try block below
		// does not stop the report.
		ReportUtil.report(application,packageName);
		try {
			appName = AppInfoUtils.getAppName(application, packageName);
			if(callback == null) {
				callback = new DefaultHijackCallback();
			}
			CallbackResult result;
			if(hijackType == 0) {
				// The hijacking app's label is appended to the message prefix.
				result = CallbackResult.activityHijack(hijackMsg + appName);
			}else {
				result = CallbackResult.windowHijack(hijackMsg + appName);
			}
			callback.onResult(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public static void alertErrorMsg(CallbackResult result) {
		Activity activity = getActivity();
		// With no started activity, the alert is only logged and dropped.
		if (activity != null) {
			activity.runOnUiThread(new HijackAlertRunnable(result));
		}else {
			LogUtil.error("hijack but activity is null");
		}
	}
	
	static void showSystemAlert(Context context,String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(msg);
		AlertDialog dialog = builder.create();
		// The system alert type lets the dialog show over other apps' windows; HijackAlertRunnable
		// uses it only below API 23 on ROMs that allow it.
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.show();
	}
	
	static void showToast(Context context, String msg){
		LogUtil.debug("showToast");
		HijackToast.makeText(context, msg).show();
	}
	
	
	private static String getMsgString(Context context) {
        Resources resources = context.getResources();
        int strId = resources.getIdentifier("misarel_uihijack_msg", "string", context.getPackageName());
        // getIdentifier returns 0 when the host defines no such string, which selects the default
        // text.
        if (strId > 0) {
            return context.getString(strId);
        }
        return "示例安全提示,当前界面存在劫持风险,请谨慎操作";
    }
	static boolean isSecApp(Context context,String appName) {
		return AppInfoUtils.isSecApp(context,appName);
	}

	private static void registerReceiver(Context context){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		context.registerReceiver(mReceiver, intentFilter);
		LogUtil.debug("registerReceiver");
	}
	private static void unregisterReceiver(Context context) {
		context.unregisterReceiver(mReceiver);
		LogUtil.debug("unReceiver");
	}
	/**
	 * Only unregisters the receiver. It must follow init, because unregistering a receiver that is
	 * not registered throws IllegalArgumentException.
	 */
	public static void stop(Context context){
		unregisterReceiver(context);
	}
	private static void scheduleFocusCheck() {
		// Runs once, 3000 ms after init, on the main thread, which also handles the focus changes
		// and touches whose state it shares.
		new Handler(Looper.getMainLooper()).postDelayed(new FocusCheckTask(), 3000L);
	}
}
