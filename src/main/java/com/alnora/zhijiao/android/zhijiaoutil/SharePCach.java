/*
 * Static read, write and remove helpers over one private preferences file named zhijiao. The file
 * is opened through the application context on every call.
 */
package com.alnora.zhijiao.android.zhijiaoutil;

import android.content.Context;
import android.content.SharedPreferences;

import org.videolan.vlc.MainApplication;

public class SharePCach {
	private static SharedPreferences prefs() {
		return MainApplication.getAppContext().getSharedPreferences("zhijiao", Context.MODE_PRIVATE);
	}

	public static String loadStringCach(String key) {
		// A missing key reads as an empty string.
		return prefs().getString(key, "");
	}

	public static void saveStringCach(String key, String value) {
		// commit writes synchronously, so the value is stored before the call returns.
		prefs().edit().putString(key, value).commit();
	}

	public static void removeShareCach(String key) {
		prefs().edit().remove(key).commit();
	}

	public static boolean loadBooleanCach(String key, boolean defValue) {
		return prefs().getBoolean(key, defValue);
	}

	public static void saveBooleanCach(String key, boolean value) {
		prefs().edit().putBoolean(key, value).commit();
	}
}
