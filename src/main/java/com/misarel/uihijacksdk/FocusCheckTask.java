package com.misarel.uihijacksdk;

/**
 * Runs on the main thread and does nothing until some window has been wrapped.
 */
final class FocusCheckTask implements Runnable {
	@Override
	public final void run() {
		if (HijackWindowCallback.getInstance() != null) {
			HijackWindowCallback.getInstance().recheckFocus();
		}
	}
}
