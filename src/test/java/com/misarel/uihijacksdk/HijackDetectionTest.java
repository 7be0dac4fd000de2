/*
 * End-to-end Robolectric tests of hijack detection. setUp installs an ordinary package labelled
 * Other App and starts the SDK with a callback that collects results. It then gives a started
 * activity window the focus. Each test stages a task list or a process list on the shadow
 * ActivityManager and calls loseFocus, which drops the focus and runs the main looper two seconds
 * ahead. The callback results, or the latest toast when there is no callback, carry the resource
 * prefix followed by the other app's label.
 */
package com.misarel.uihijacksdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.misarel.plugin.ahsdk.CallbackResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A focus loss of an activity window wrapped by init, worked out by JniJoin and told to the app's
 * callback. The test resources give misarel_uihijack_msg = "Test warning:".
 */
@RunWith(RobolectricTestRunner.class)
public class HijackDetectionTest {
	private static final String OTHER = "com.example.other";

	/**
	 * Filled by the callback passed to init in setUp. Tests read its last entry or its size.
	 */
	private final List<CallbackResult> results = new CopyOnWriteArrayList<CallbackResult>();
	private Application app;
	private ActivityManager activityManager;
	private ActivityController<Activity> controller;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		// Flags 0 installs OTHER as an ordinary app, so the system-app check does not skip it.
		install(0);
		MisarelUihijackSDK.init(app, results::add);
		controller = Robolectric.buildActivity(Activity.class).setup();
		// Gaining focus is when the visible packages are recorded as the baseline. The
		// window-hijack check later compares against that baseline.
		controller.windowFocusChanged(true);
	}

	@Test
	public void anotherAppsActivityOnTopIsAnActivityHijack() {
		// Only the top task matters, since getRunningTasks(1) is read. Its package is
		// com.example.other, not the app's own, so the result is type 0.
		putOtherOnTop();
		loseFocus();
		CallbackResult result = results.get(results.size() - 1);
		assertEquals(0, result.type);
		// "Test warning:" from resources plus the installed label "Other App".
		assertEquals("Test warning:Other App", result.msg);
	}

	@Test
	public void anotherAppsProcessNewlyOnScreenIsAWindowHijack() {
		// No task is staged here, so the activity check finds nothing and the process pass
		// decides. OTHER was not visible at the last focus gain but is visible now, which gives
		// type 1.
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(OTHER, 4242,
				new String[] { OTHER });
		// Passes the importance <= IMPORTANCE_VISIBLE filter used when collecting visible
		// packages.
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
		shadowOf(activityManager).setProcesses(Collections.singletonList(process));
		loseFocus();
		CallbackResult result = results.get(results.size() - 1);
		assertEquals(1, result.type);
		assertEquals("Test warning:Other App", result.msg);
	}

	@Test
	public void userCausedLossesAndSafeWindowsStaySilent() {
		// OTHER stays on top throughout, so each silent case below would otherwise be reported as
		// an activity hijack.
		putOtherOnTop();

		long now = SystemClock.uptimeMillis();
		// A touch just before the loss marks the loss as caused by the user, and no result is
		// expected.
		controller.get().getWindow().getCallback()
				.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		loseFocus();

		// Focus is regained before each round. A close-system-dialogs broadcast with reason
		// homekey, and a screen-off broadcast, must each excuse the loss that follows.
		for (String action : new String[] { Intent.ACTION_CLOSE_SYSTEM_DIALOGS, Intent.ACTION_SCREEN_OFF }) {
			controller.windowFocusChanged(true);
			app.sendBroadcast(new Intent(action).putExtra("reason", "homekey"));
			loseFocus();
		}

		controller.windowFocusChanged(true);
		Dialog dialog = new Dialog(controller.get());
		// A dialog shown through MisarelViewHelper is one of the app's own windows, so its taking
		// the focus must not count.
		MisarelViewHelper.show(dialog);
		shadowOf(Looper.getMainLooper()).idle();
		// Robolectric gives a shown dialog no focus of its own.
		((ShadowViewRootImpl) Shadow.extract(dialog.getWindow().getDecorView().getViewRootImpl()))
				.callWindowFocusChanged(true);
		loseFocus();
		dialog.dismiss();

		controller.windowFocusChanged(true);
		// Reinstalling OTHER with FLAG_SYSTEM makes it a system app, so the warning is skipped.
		install(ApplicationInfo.FLAG_SYSTEM);
		loseFocus();

		// Five losses so far (touch, two broadcasts, dialog, system app) and none reported.
		assertTrue(results.isEmpty());

		// Another reason for closing system dialogs excuses nothing.
		install(0);
		controller.windowFocusChanged(true);
		// Reason assist is not homekey, so this loss becomes the single reported result.
		app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "assist"));
		loseFocus();
		assertEquals(1, results.size());
	}

	@Test
	public void withNoCallbackTheWarningIsAToast() {
		// Re-initialising with a null callback sends the same warning text to a toast instead.
		MisarelUihijackSDK.init(app, null);
		putOtherOnTop();
		loseFocus();
		assertEquals("Test warning:Other App", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Installs or replaces OTHER in the shadow PackageManager with label Other App and the given
	 * ApplicationInfo flags.
	 */
	private void install(int flags) {
		PackageInfo info = new PackageInfo();
		info.packageName = OTHER;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = OTHER;
		info.applicationInfo.nonLocalizedLabel = "Other App";
		info.applicationInfo.flags = flags;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	/**
	 * Stages OTHER as the top activity of the only running task.
	 */
	private void putOtherOnTop() {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(OTHER, OTHER + ".MainActivity");
		shadowOf(activityManager).setTasks(Collections.singletonList(task));
	}

	private void loseFocus() {
		controller.windowFocusChanged(false);
		// Runs the main looper's delayed tasks due within two seconds, so a scheduled focus check
		// runs before the test reads the results.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}
}
