/*
 * Collects the host app's package name, version name, device model and SDK level into a JSONObject
 * and returns it as text. Each build call reads the values afresh.
 */
package com.misarel.plugin.report;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the report of the app the SDK runs in, as JSON text.
 */
public class ReportDataBuilder {
	private final Context context;

	public ReportDataBuilder(Context context) {
		this.context = context;
	}

	public String build() {
		JSONObject data = new JSONObject();
		try {
			data.put("packageName", context.getPackageName());
			data.put("versionName", versionName());
			data.put("model", Build.MODEL);
			data.put("sdkInt", Build.VERSION.SDK_INT);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data.toString();
	}

	private String versionName() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// JSONObject.put with a null value removes the key, so an uninstalled package simply
			// leaves versionName out of the report.
			return null;
		}
	}
}
