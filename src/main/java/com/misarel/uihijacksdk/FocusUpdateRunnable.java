/*
 * Delayed task posted by onWindowFocusChanged that reruns its owner's checkFocusChange once the
 * chosen delay has passed.
 */
package com.misarel.uihijacksdk;

final class FocusUpdateRunnable implements Runnable {
	FocusUpdateRunnable(HijackWindowCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.checkFocusChange();
	}

	final HijackWindowCallback owner;
}
