package com.brinodor.fastcopy.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Every method uses one private preferences file named by PREF_NAME. A key is shared across the
 * string, int, long and float methods.
 */
public class MyPref {
	private static String PREF_NAME = "fastcopy";

	/**
	 * 保存Preference设置
	 * 
	 * @param key
	 *            键
	 * @param val
	 *            值
	 */
	public static void saveString(Context context, String key, String val) {
		SharedPreferences preference = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putString(key, val);
		// commit writes synchronously on the calling thread, and its success flag is ignored.
		editor.commit();
	}

	/**
	 * 保存int
	 * 
	 * @param key
	 *            键
	 * @param val
	 *            值
	 */
	public static void saveInt(Context context, String key, int val) {

		SharedPreferences preference = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putInt(key, val);
		editor.commit();
	}

	/**
	 * 保存long
	 * 
	 * @param key
	 *            键
	 * @param val
	 *            值
	 */
	public static void saveLong(Context context, final String key, final long val) {
		SharedPreferences preference = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putLong(key, val);
		editor.commit();
	}

	/**
	 * 取得Preference设置
	 * 
	 * @param key
	 *            键
	 */
	public static String GetString(Context context, String key) {
		SharedPreferences preference = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		// A missing key reads as "", 0 or 0f. Reading a key that was stored under another type
		// throws ClassCastException.
		return preference.getString(key, "");
	}

	/**
	 * 取得Preference设置
	 * 
	 * @param key
	 *            键
	 */
	public static int GetInt(Context context, String key) {
		SharedPreferences preference = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		return preference.getInt(key, 0);
	}

	/**
	 * 取得Preference设置
	 * 
	 * @param key
	 *            键
	 */
	public static long GetLong(Context context, String key) {
		SharedPreferences preference = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		return preference.getLong(key, 0);
	}

	/**
	 * 保存float
	 * 
	 * @param key
	 *            键
	 * @param val
	 *            值
	 */
	public static void SaveFloat(Context context, String key, Float val) {
		SharedPreferences preference = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		// A null val throws NullPointerException when it is unboxed.
		editor.putFloat(key, val);
		editor.commit();
	}

	public static Float getFloat(Context context, String key) {
		SharedPreferences preference = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		return preference.getFloat(key, 0f);
	}

}
