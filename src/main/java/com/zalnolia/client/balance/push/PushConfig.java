/*
 * Looks up one string in the application's manifest meta-data through the package manager,
 * returning null whenever it cannot.
 */
package com.zalnolia.client.balance.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.zalnolia.client.balance.log.Logger;

/**
 * Reads the push settings that the manifest keeps as application meta-data.
 */
public class PushConfig {

	/**
	 * Returns null when the manifest has no such meta-data.
	 */
	public static String getMetaValue(Context context, String metaKey) {
		String value = null;
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// metaData is null when the manifest declares none, and Bundle.getString gives null
			// for a missing key or for a value that is not a string.
			if (ai.metaData != null) {
				value = ai.metaData.getString(metaKey);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Logger.debug(e.toString());
		}
		return value;
	}
}
