package com.calveria.msensor;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The settings store over the app's SharedPreferences. connectDB opens the preferences and an
 * editor, closeDB commits what was set; unset values read false and 0.
 */
public class SharedPreferenceManager {
	private Context context;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;

	public SharedPreferenceManager(Context context) {
		this.context = context;
	}

	/**
	 * connectDB must run before any get or set call; until it does, preferences and editor are
	 * null.
	 */
	public void connectDB() {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		editor = preferences.edit();
	}

	public void closeDB() {
		// commit writes synchronously. Values set without a later closeDB are never stored, and
		// getters see only committed values.
		editor.commit();
	}

	public boolean getBoolean(String key) {
		return preferences.getBoolean(key, false);
	}

	public void setBoolean(String key, boolean value) {
		editor.putBoolean(key, value);
	}

	public int getInt(String key) {
		return preferences.getInt(key, 0);
	}

	public void setInt(String key, int value) {
		editor.putInt(key, value);
	}
}
