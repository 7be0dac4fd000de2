/*
 * Sets touchSeen when the user presses home, opens recent apps or turns the screen off, so the
 * focus loss that follows is treated as caused by the user and not reported.
 */
package com.misarel.uihijacksdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.misarel.plugin.utils.LogUtil;

final class SystemEventReceiver extends BroadcastReceiver {
	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
			String reason = intent.getStringExtra("reason");
			// Other close-dialog reasons, or no reason at all, leave touchSeen unchanged.
			if ((SYSTEM_HOME_KEY.equals(reason)) || (SYSTEM_RECENT_APPS.equals(reason))) {
				LogUtil.debug("home or recent");
				HijackWindowCallback.touchSeen = true;
			}
		} else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
			LogUtil.debug("screen off");
			HijackWindowCallback.touchSeen = true;
		}
	}

	private static final String SYSTEM_RECENT_APPS = "recentapps";
	private static final String SYSTEM_HOME_KEY = "homekey";
}
