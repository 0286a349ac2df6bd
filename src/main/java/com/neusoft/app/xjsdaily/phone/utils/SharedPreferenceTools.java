/*
 * Saves and reads string and int preferences in a separate private file, so these keys never mix
 * with those in SettingsState. The setters use apply, which updates the in-memory copy at once and
 * writes to disk in the background, so a later get in the same process already sees the new value.
 */
package com.neusoft.app.xjsdaily.phone.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceTools {
	private static final String SHAREDPRE_FILE = "xjs_paike";

	public static void setString(Context context, String key, String value) {
		SharedPreferences preferences = context.getSharedPreferences(
				SHAREDPRE_FILE, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.apply();
	}

	public static String getString(Context context, String key) {
		SharedPreferences preferences = context.getSharedPreferences(
				SHAREDPRE_FILE, Activity.MODE_PRIVATE);
		String ret = preferences.getString(key, "");
		return ret;
	}

	public static void setInt(Context context, String key, int value) {
		SharedPreferences preferences = context.getSharedPreferences(
				SHAREDPRE_FILE, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(key, value);
		editor.apply();
	}

	public static Integer getInt(Context context, String key) {
		SharedPreferences preferences = context.getSharedPreferences(
				SHAREDPRE_FILE, Activity.MODE_PRIVATE);
		// A missing key yields -1, which callers cannot tell apart from a stored -1.
		int ret = preferences.getInt(key, -1);
		return ret;
	}

}
