/*
 * Binds the generic Property to Android storage. The typed constructors pass the key and default
 * straight to the superclass. The getPreferences override returns the application context's
 * default SharedPreferences, the same store RuntimeProperty.getPreferences returns.
 */
package com.gardabex.win8.launcher.prefs;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.gardabex.basic.binding.Property;
import com.gardabex.win8.launcher.WindowsLauncherApplication;

public class WinProperty extends Property {

	public WinProperty(String key, Boolean defaultValue) {
		super(key, defaultValue);
	}

	public WinProperty(String key, Float defaultValue) {
		super(key, defaultValue);
	}

	public WinProperty(String key, Integer defaultValue) {
		super(key, defaultValue);
	}

	public WinProperty(String key, String defaultValue) {
		super(key, defaultValue);
	}

	public WinProperty(String key) {
		super(key);
	}

	@Override
	public SharedPreferences getPreferences() {

		return PreferenceManager.getDefaultSharedPreferences(WindowsLauncherApplication
						.getApplication().getApplicationContext());
	}

}
