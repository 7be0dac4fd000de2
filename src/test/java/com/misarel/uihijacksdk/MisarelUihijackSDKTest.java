/*
 * Robolectric tests of the SDK entry point after init with a callback that collects results. A
 * started activity's window callback becomes a HijackWindowCallback that delegates to the activity
 * and forwards events to it. The delayed focus check reports a single activity hijack.
 * alertErrorMsg shows nothing when there is no current activity. stop removes the receiver for
 * screen-off broadcasts.
 */
package com.misarel.uihijacksdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Window;

import com.misarel.plugin.ahsdk.CallbackResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MisarelUihijackSDKTest {
	private final List<CallbackResult> results = new ArrayList<CallbackResult>();
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		MisarelUihijackSDK.init(app, results::add);
	}

	@Test
	public void initWrapsEachActivityWindowAndChecksFocusThreeSecondsLater() {
		ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
		controller.windowFocusChanged(true);

		Window.Callback callback = controller.get().getWindow().getCallback();
		assertTrue(callback instanceof HijackWindowCallback);
		// The wrapper's delegate is the activity itself, and the SDK also tracks that activity as
		// current.
		assertSame(controller.get(), ((HijackWindowCallback) callback).delegate);
		assertSame(controller.get(), MisarelUihijackSDK.getActivity());

		// The loss comes 2 s after init, so only the check that init scheduled finds it 1 s later.
		ShadowLooper mainLooper = shadowOf(Looper.getMainLooper());
		mainLooper.idleFor(Duration.ofSeconds(2));
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName("com.example.other", "com.example.other.MainActivity");
		ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(activityManager).setTasks(Collections.singletonList(task));
		// The focus drops while com.example.other is the top task, so a check that finds it
		// reports type 0.
		controller.windowFocusChanged(false);
		mainLooper.idleFor(Duration.ofSeconds(1));
		assertEquals(1, results.size());
		// Type 0 because the staged top task belongs to another package.
		assertEquals(0, results.get(0).type);
	}

	@Test
	public void theWrappedWindowStillFeedsTheActivity() {
		// KeyActivity records whatever reaches it, to show the wrapper forwards events instead of
		// swallowing them.
		KeyActivity activity = Robolectric.buildActivity(KeyActivity.class).setup().get();
		Window.Callback callback = activity.getWindow().getCallback();
		assertTrue(callback instanceof HijackWindowCallback);
		// KEYCODE_A is 29. The activity's default dispatch calls onKeyDown, whose true comes back
		// through the wrapper.
		assertTrue(callback.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
		// Calling the wrapper directly with false must reach the activity's onWindowFocusChanged.
		// Setup produced no focus event, so the list has exactly two entries.
		callback.onWindowFocusChanged(false);
		assertEquals(Arrays.asList("key 29", "focus false"), activity.events);
	}

	@Test
	public void alertWithNoStartedActivityShowsNothing() {
		// A null currentActivity stands for no started activity, so alertErrorMsg must show no
		// toast.
		MisarelUihijackSDK.currentActivity = null;
		MisarelUihijackSDK.alertErrorMsg(CallbackResult.activityHijack("warning"));
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void stopUnregistersTheReceiver() {
		ShadowApplication shadowApp = shadowOf(app);
		assertTrue(shadowApp.hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_OFF)));
		// The receiver that init registered in setUp must be gone afterwards.
		MisarelUihijackSDK.stop(app);
		assertFalse(shadowApp.hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_OFF)));
	}

	public static class KeyActivity extends Activity {
		/**
		 * Events in arrival order, compared against a list literal.
		 */
		final List<String> events = new ArrayList<String>();

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			events.add("key " + keyCode);
			// Returning true marks the key as handled, and dispatchKeyEvent passes that back to
			// the test.
			return true;
		}

		@Override
		public void onWindowFocusChanged(boolean hasFocus) {
			events.add("focus " + hasFocus);
		}
	}
}
