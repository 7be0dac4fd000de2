package com.misarel.plugin.platform;

import android.os.Build;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Knows the ROMs that block system alert windows for ordinary apps.
 */
public final class RomChecker {
	private static final List<String> BLOCKING_MANUFACTURERS = Arrays.asList("xiaomi", "huawei", "meizu", "oppo",
			"vivo");

	private RomChecker() {
	}

	public static boolean blocksSystemAlert() {
		String manufacturer = Build.MANUFACTURER;
		return manufacturer != null && BLOCKING_MANUFACTURERS.contains(manufacturer.toLowerCase(Locale.ROOT));
	}
}
