/*
 * Shows the hijack message on the UI thread, choosing between a toast and a system alert window
 * from the API level, the ROM check and the result's type.
 */
package com.misarel.uihijacksdk;

import android.os.Build;

import com.misarel.plugin.ahsdk.CallbackResult;
import com.misarel.plugin.platform.RomChecker;
import com.misarel.plugin.utils.LogUtil;

final class HijackAlertRunnable implements Runnable {
	HijackAlertRunnable(CallbackResult result) {
		this.result = result;
	}

	@Override
	public final void run() {
		LogUtil.debug("alertErrorMsg");
		// A null result falls back to the default message loaded at init.
		String msg = result != null ? result.msg : MisarelUihijackSDK.hijackMsg;
		boolean useToast = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M || RomChecker.blocksSystemAlert();

		// a toast is used where a system alert window cannot be shown
		if (useToast) {
			MisarelUihijackSDK.showToast(MisarelUihijackSDK.application, msg);
		}else {
			// On older systems where the ROM allows alerts, a null result or a type of 0 still
			// gets a toast, and only other types get the alert.
			if(result == null || result.type == 0) {
				MisarelUihijackSDK.showToast(MisarelUihijackSDK.application, msg);
			}else {
				MisarelUihijackSDK.showSystemAlert(MisarelUihijackSDK.application, msg);
			}
		}
	}

	private final CallbackResult result;

}
