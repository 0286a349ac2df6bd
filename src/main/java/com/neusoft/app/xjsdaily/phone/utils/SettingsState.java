/*
 * Keeps app settings in one private SharedPreferences file named by PREF_FILE_NAME. Booleans are
 * stored directly, while ints and longs are stored as decimal strings. Every call reopens the file
 * by name, and each setter saves through commit, so the value is on disk when the call returns.
 * Numbers must be read back with the int or long getters, because those parse the stored string
 * rather than calling getInt or getLong.
 */
package com.neusoft.app.xjsdaily.phone.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.Serializable;

public final class SettingsState implements Serializable {
	private static final long serialVersionUID = 0L;
	/**
	 * Every method opens preferences under this name, so changing it points them all at a
	 * different file and leaves earlier saved values unread.
	 */
	public static final String PREF_FILE_NAME = "preferences_data.xml";

	/**
	 * @param key
	 *            keyname
	 * @param val
	 *            state value
	 */
	public static void setStateByKey(Context context, String key, boolean val) {
		SharedPreferences settings = context.getSharedPreferences(
				PREF_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor PE = settings.edit();
		PE.putBoolean(key, val);
		// commit writes synchronously, blocking the calling thread until the file is saved.
		PE.commit();
	}

	public static void setValueByKey(Context context, String key, String val) {
		SharedPreferences settings = context.getSharedPreferences(
				PREF_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor PE = settings.edit();
		PE.putString(key, val);
		PE.commit();
	}
	
	public static void setValueByKey(Context context, String key, int val) {
		SharedPreferences settings = context.getSharedPreferences(
				PREF_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor PE = settings.edit();
		// The int is stored as text, for example 42 becomes "42", so calling getInt on this key
		// would throw ClassCastException; read it with getIntValueByKey instead.
		PE.putString(key, String.valueOf(val));
		PE.commit();
	}

	/**
	 * @param key
	 *            keyname
	 * @return state value
	 */
	public static boolean getStateByKey(Context context, String key) {
		SharedPreferences setting = context.getSharedPreferences(
				PREF_FILE_NAME, Context.MODE_PRIVATE);
		// A missing key reads as false.
		return setting.getBoolean(key, false);
	}

	public static boolean getStateByKeyDefault(Context context, String key,
			boolean def) {
		SharedPreferences setting = context.getSharedPreferences(
				PREF_FILE_NAME, Context.MODE_PRIVATE);
		return setting.getBoolean(key, def);
	}

	public static String getValueByKey(Context context, String key) {
		SharedPreferences setting = context.getSharedPreferences(
				PREF_FILE_NAME, Context.MODE_PRIVATE);
		// A missing key reads as an empty string, not null.
		return setting.getString(key, "");
	}

	public static String getValueByKeyDefault(Context context, String key,
			String def) {
		SharedPreferences setting = context.getSharedPreferences(
				PREF_FILE_NAME, Context.MODE_PRIVATE);
		return setting.getString(key, def);
	}
	
	public static int getIntValueByKey(Context context, String key) {
		SharedPreferences setting = context.getSharedPreferences(
				PREF_FILE_NAME, Context.MODE_PRIVATE);
		// A missing key falls back to "0" and parses to 0; stored text that is not a decimal int,
		// such as a value saved through the String setter, makes Integer.valueOf throw
		// NumberFormatException.
		return Integer.valueOf(setting.getString(key, String.valueOf(0)));
	}

	public static int getIntValueByKeyDefault(Context context, String key,
			int def) {
		SharedPreferences setting = context.getSharedPreferences(
				PREF_FILE_NAME, Context.MODE_PRIVATE);
		return Integer.valueOf(setting.getString(key, String.valueOf(def)));
	}
	
	public static long getLongValueByKeyDefault(Context context, String key,
			long def) {
		SharedPreferences setting = context.getSharedPreferences(
				PREF_FILE_NAME, Context.MODE_PRIVATE);
		// The default is turned into text so it goes through the same parse as a stored value: def
		// 5 gives "5", which becomes 5L.
		return Long.valueOf(setting.getString(key, String.valueOf(def)));
	}
	
	public static void setValueByKey(Context context, String key, long val) {
		SharedPreferences settings = context.getSharedPreferences(
				PREF_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor PE = settings.edit();
		PE.putString(key, String.valueOf(val));
		PE.commit();
	}
	
}
