/*
 * Wraps an Android Toast made with LENGTH_LONG, so the warning text is shown through one factory
 * method and one show call.
 */
package com.misarel.plugin.ahsdk;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows the hijack warning as a long toast.
 */
public final class HijackToast {
	private final Toast toast;

	private HijackToast(Toast toast) {
		this.toast = toast;
	}

	public static HijackToast makeText(Context context, String msg) {
		return new HijackToast(Toast.makeText(context, msg, Toast.LENGTH_LONG));
	}

	public final void show() {
		toast.show();
	}
}
