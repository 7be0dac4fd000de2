package com.misarel.plugin.ahsdk;

/**
 * What a hijack callback receives: the warning text and the kind of hijack.
 */
public class CallbackResult {
	public String msg;

	public int type;

	private CallbackResult(String msg, int type) {
		this.msg = msg;
		this.type = type;
	}

	/**
	 * Another app's activity took the focus: type 0.
	 */
	public static CallbackResult activityHijack(String msg) {
		return new CallbackResult(msg, 0);
	}

	/**
	 * Another app's window, such as an overlay, took the focus: type 1.
	 */
	public static CallbackResult windowHijack(String msg) {
		return new CallbackResult(msg, 1);
	}
}
