/*
 * Stores and reads values in one private SharedPreferences file. putData picks the typed editor
 * call from the runtime class of the value, and getData picks the typed getter from the class of
 * the default it is given. Each write opens its own editor and commits it synchronously, so a read
 * made right after putData returns sees the value.
 */
package cn.melvirio.aframework.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's user data in one SharedPreferences file. The type of a value follows the value
 * written or, when read, the default given; a null value removes the key.
 */
public class SpUtils {

	private static final String FILE_NAME = "af_share_data";

	private static SharedPreferences getSp(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static void putData(Context context, String key, Object value) {
		SharedPreferences.Editor editor = getSp(context).edit();
		if (value == null) {
			editor.remove(key);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else {
			// Any value that is not a Boolean, Integer, Long or Float is stored as its toString.
			// For example, a Double 1.5 is stored as the string "1.5" and must be read back with a
			// String default.
			editor.putString(key, value.toString());
		}
		editor.commit();
	}

	public static Object getData(Context context, String key, Object defValue) {
		SharedPreferences sp = getSp(context);
		if (defValue instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defValue);
		} else if (defValue instanceof Integer) {
			return sp.getInt(key, (Integer) defValue);
		} else if (defValue instanceof Long) {
			return sp.getLong(key, (Long) defValue);
		} else if (defValue instanceof Float) {
			return sp.getFloat(key, (Float) defValue);
		}
		// A null or String default lands here and reads the key as a String. SharedPreferences
		// throws ClassCastException if the key actually holds an int or another typed value.
		return sp.getString(key, defValue == null ? null : defValue.toString());
	}

	public static void clearData(Context context) {
		getSp(context).edit().clear().commit();
	}
}
