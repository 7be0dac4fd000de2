/*
 * Sits between each activity window and its original callback and forwards every event unchanged,
 * while watching touches and focus changes. A focus gain is checked at once; a loss is checked
 * after a delay through FocusUpdateRunnable, and FocusCheckTask rechecks once after init.
 * checkFocusChange compares the recorded window's focus with the static hasFocus and reports gains
 * (throttled refreshes) and losses to JniJoin, except a loss just after a touch or system event.
 * All focus state is static and shared by every wrapper.
 */
package com.misarel.uihijacksdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import com.misarel.plugin.ahsdk.JniJoin;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

/**
 * Wraps a window's callback to track focus changes and report them to the native layer.
 */
public final class HijackWindowCallback implements Window.Callback {
	/**
	 * Original window callback that every override forwards to; LifecycleCallback reads it to
	 * unwrap before rewrapping, so wrappers do not stack.
	 */
	public Window.Callback delegate;

	/**
	 * Most recently created wrapper; it is null until the first wrap and is replaced on each later
	 * wrap.
	 */
	private static HijackWindowCallback instance;
	/**
	 * Last focus state that checkFocusChange acted on; init sets it to true, so the first detected
	 * loss counts as a change.
	 */
	public static boolean hasFocus = false;
	/**
	 * Time of the last refreshCpuMemoryInfo call, used to limit repeats to one per 3000 ms while
	 * focus is held.
	 */
	private static long lastRefreshTime = 0L;
	boolean active = true;
	/**
	 * Set by touches and by SystemEventReceiver; checkFocusChange reads it to treat the next focus
	 * loss as caused by the user, then clears it.
	 */
	public static boolean touchSeen = false;

	public static HijackWindowCallback wrap(Window window, Window.Callback callback) {
		instance = new HijackWindowCallback(window, callback);
		return instance;
	}

	public static HijackWindowCallback getInstance() {
		return instance;
	}

	private HijackWindowCallback(Window window, Window.Callback callback) {
		delegate = callback;
		windowRef = new WeakReference<Window>(window);
	}

	private WeakReference<Window> windowRef;

	public final void setWindow(Window window) {
		windowRef = new WeakReference<Window>(window);
	}

	/**
	 * Window whose focus decides hasWindowFocus. It is held weakly, so a finished activity or
	 * dialog window can still be collected.
	 */
	private static WeakReference<Window> focusedWindow;

	public static void setFocusedWindow(Window window) {
		if (window == null) {
			focusedWindow = null;
		} else {
			focusedWindow = new WeakReference<Window>(window);
		}
	}

	/**
	 * Returns false when nothing is recorded, the window was collected, or it has no decor view;
	 * otherwise returns the decor view's own focus state.
	 */
	public static boolean hasWindowFocus() {
		if (focusedWindow == null) {
			return false;
		}
		Window window = focusedWindow.get();
		if (window != null) {
			View decorView = window.getDecorView();
			if (decorView != null) {
				return decorView.hasWindowFocus();
			}
		}
		return false;
	}

	@Override
	public final boolean dispatchKeyEvent(KeyEvent event) {
		return delegate.dispatchKeyEvent(event);
	}

	@Override
	public final boolean dispatchTouchEvent(MotionEvent event) {
		if (!touchSeen) {
			touchSeen = true;
		}
		return delegate.dispatchTouchEvent(event);
	}

	@Override
	public final boolean dispatchTrackballEvent(MotionEvent event) {
		return delegate.dispatchTrackballEvent(event);
	}

	@Override
	public final boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
		return delegate.dispatchPopulateAccessibilityEvent(event);
	}

	@Override
	public final View onCreatePanelView(int featureId) {
		return delegate.onCreatePanelView(featureId);
	}

	@Override
	public final boolean onCreatePanelMenu(int featureId, Menu menu) {
		return delegate.onCreatePanelMenu(featureId, menu);
	}

	@Override
	public final boolean onPreparePanel(int featureId, View view, Menu menu) {
		return delegate.onPreparePanel(featureId, view, menu);
	}

	@Override
	public final boolean onMenuOpened(int featureId, Menu menu) {
		return delegate.onMenuOpened(featureId, menu);
	}

	@Override
	public final boolean onMenuItemSelected(int featureId, MenuItem menuItem) {
		return delegate.onMenuItemSelected(featureId, menuItem);
	}

	@Override
	public final void onWindowAttributesChanged(WindowManager.LayoutParams params) {
		delegate.onWindowAttributesChanged(params);
	}

	@Override
	public final void onContentChanged() {
		delegate.onContentChanged();
	}

	@Override
	public final void onWindowFocusChanged(boolean hasFocus) {
		delegate.onWindowFocusChanged(hasFocus);
		// A gain records this window as the focused one and checks at once, so a returning focus
		// is reported without delay.
		if (windowRef != null)
			if (hasFocus) {
				Window window = windowRef.get();
				if ((window != null) && (window.getDecorView() != null)) {
					setFocusedWindow(window);
				}
				checkFocusChange();
			} else {
				// A loss is checked only after a delay, 1500 ms by default, so checkFocusChange
				// reads the focus state at that later moment.
				int delay = 1500;
				// below API 21, check sooner when no running task belongs to this app
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
					boolean otherAppInFront = false;
					ActivityManager activityManager = (ActivityManager) windowRef.get().getContext()
							.getSystemService(Context.ACTIVITY_SERVICE);
					// Only the top task is fetched. If its base activity belongs to another
					// package, the delay drops to 500 ms; this app's own task keeps 1500.
					List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
					if ((runningTasks != null) && (runningTasks.size() != 0)) {
						otherAppInFront = true;
						Iterator<ActivityManager.RunningTaskInfo> iterator = runningTasks.iterator();
						while (iterator.hasNext()) {
							ActivityManager.RunningTaskInfo taskInfo = iterator.next();
							if (taskInfo.baseActivity.getPackageName().equals(
									windowRef.get().getContext().getPackageName())) {
								otherAppInFront = false;
								break;
							}
						}
					}
					if (otherAppInFront) {
						delay = 500;
					}
				}
				// The no-argument Handler binds to the calling thread's looper, here the UI thread
				// that delivers focus callbacks.
				new Handler().postDelayed(new FocusUpdateRunnable(this), delay);
			}
	}

	/**
	 * Gain after a loss: refresh and stamp the time. Loss after a gain: call loseFocus, unless
	 * touchSeen is set. Same state while focused: refresh again only after 3000 ms, e.g. a refresh
	 * at t=0, none at 2000, another at 3500. touchSeen is cleared on every path.
	 */
	final void checkFocusChange() {
		boolean newFocus = hasWindowFocus();
		if (newFocus) {
			focusCheckPending = false;
		}
		if (newFocus != hasFocus) {
			hasFocus = newFocus;
			// A loss right after a touch or system event is skipped. hasFocus is already updated,
			// so the next gain is still reported.
			if (touchSeen && !newFocus) {
				touchSeen = false;
			}else {
				if (newFocus) {
					lastRefreshTime = System.currentTimeMillis();
					JniJoin.refreshCpuMemoryInfo((Activity) this.windowRef.get().getContext());
				} else {
					JniJoin.loseFocus();
				}
			}
		} else if ((newFocus) && (System.currentTimeMillis() - lastRefreshTime > 3000L)) {
			lastRefreshTime = System.currentTimeMillis();
			JniJoin.refreshCpuMemoryInfo((Activity) windowRef.get().getContext());
		}
		touchSeen = false;
	}

	private static boolean focusCheckPending = false;

	@Override
	public final void onAttachedToWindow() {
		delegate.onAttachedToWindow();
	}

	@Override
	public final void onDetachedFromWindow() {
		delegate.onDetachedFromWindow();
	}

	@Override
	public final void onPanelClosed(int featureId, Menu menu) {
		delegate.onPanelClosed(featureId, menu);
	}

	@Override
	public final boolean onSearchRequested() {
		return delegate.onSearchRequested();
	}

	@Override
	public final ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
		return delegate.onWindowStartingActionMode(callback);
	}

	@Override
	public final boolean onSearchRequested(SearchEvent searchEvent) {
		return delegate.onSearchRequested(searchEvent);
	}

	@Override
	public final ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
		return delegate.onWindowStartingActionMode(callback, type);
	}
	
	@Override
	public final void onActionModeStarted(ActionMode mode) {
		delegate.onActionModeStarted(mode);
		
	}

	@Override
	public final void onActionModeFinished(ActionMode mode) {
		delegate.onActionModeFinished(mode);
	}

	@Override
	public final boolean dispatchGenericMotionEvent(MotionEvent event) {
		return delegate.dispatchGenericMotionEvent(event);
	}

	@Override
	public final boolean dispatchKeyShortcutEvent(KeyEvent event) {
		return delegate.dispatchKeyShortcutEvent(event);
	}

	/**
	 * Runs a check only while the recorded window lacks focus, so a loss can be reported without
	 * waiting for a focus callback.
	 */
	public final void recheckFocus() {
		if (!hasWindowFocus()) {
			checkFocusChange();
		}
	}
}
