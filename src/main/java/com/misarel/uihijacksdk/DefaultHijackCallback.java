/*
 * Fallback hijack callback that passes every result straight to MisarelUihijackSDK.alertErrorMsg,
 * which shows a toast or alert.
 */
package com.misarel.uihijacksdk;

import com.misarel.plugin.ahsdk.CallbackResult;
import com.misarel.plugin.ahsdk.UiHiJackCallback;

final class DefaultHijackCallback implements UiHiJackCallback {

	@Override
	public final void onResult(CallbackResult result) {
		MisarelUihijackSDK.alertErrorMsg(result);
	}

}
