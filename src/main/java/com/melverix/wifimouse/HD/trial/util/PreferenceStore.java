/*
 * Single access point for the app's settings: callers pass any Context, getInstance reduces it to
 * the application context, and every getter and setter goes to one SharedPreferences file, so
 * screens, listeners and services all share the same keys.
 */
package com.melverix.wifimouse.HD.trial.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in the SharedPreferences file "com.melverix.wifimouse".
 */
public class PreferenceStore {
	private static PreferenceStore instance;
	private final Context application;
	private final SharedPreferences preferences;

	private PreferenceStore(Context application) {
		this.application = application;
		preferences = application.getSharedPreferences("com.melverix.wifimouse", Context.MODE_PRIVATE);
	}

	/** One store per Application: a host that makes a new Application gets a new store. */
	public static synchronized PreferenceStore getInstance(Context context) {
		// Keeping only the application context means the static instance holds no Activity.
		if (instance == null || instance.application != context.getApplicationContext()) {
			instance = new PreferenceStore(context.getApplicationContext());
		}
		return instance;
	}

	public String getString(String key, String defaultValue) {
		return preferences.getString(key, defaultValue);
	}

	public void putString(String key, String value) {
		// commit writes synchronously and each setter commits its one key on its own, so a burst
		// of puts means one disk write each.
		preferences.edit().putString(key, value).commit();
	}

	public int getInt(String key, int defaultValue) {
		return preferences.getInt(key, defaultValue);
	}

	public void putInt(String key, int value) {
		preferences.edit().putInt(key, value).commit();
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		return preferences.getBoolean(key, defaultValue);
	}

	public void putBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}

	public void putLong(String key, long value) {
		preferences.edit().putLong(key, value).commit();
	}
}
