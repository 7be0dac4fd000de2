package com.misarel.uihijacksdk;

import java.util.TimerTask;

/**
 * Runs on the main thread and does nothing until some window has been wrapped.
 */
final class FocusCheckTask extends TimerTask {
	@Override
	public final void run() {
		if (HijackWindowCallback.getInstance() != null) {
			HijackWindowCallback.getInstance().recheckFocus();
		}
	}
}
