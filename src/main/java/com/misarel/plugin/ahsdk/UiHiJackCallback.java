package com.misarel.plugin.ahsdk;

/**
 * Handed in by the app to MisarelUihijackSDK.init. It receives every hijack the SDK detects.
 */
public interface UiHiJackCallback {
	void onResult(CallbackResult result);
}
