/*
 * Builds the system settings page from its XML resource, and below Jelly Bean (API 16) the entry
 * keyed by SYSTEM_OVERLAY stays visible but greyed out.
 */
package com.jalrinor.metro.lib.prefs;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;

import com.jalrinor.basic.utils.Logger;
import com.jalrinor.gui.preferences.BasePreferenceFragment;
import com.jalrinor.win8.lib.R;

public class SystemFragment extends BasePreferenceFragment implements
                                                           SharedPreferences.OnSharedPreferenceChangeListener {
	public static final String TAG = Logger.makeLogTag(SystemFragment.class);

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		Logger.i(TAG, "Arguments: " + getArguments());
		addPreferencesFromResource(R.xml.settings_system);

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			// The entry is looked up by the same key RuntimeProperty stores it under, so both
			// refer to one stored value.
			Preference pref = getPreferenceScreen().findPreference(RuntimeProperty.SYSTEM_OVERLAY.getKey());
			pref.setEnabled(false);
		}
	}

	@Override
	protected String getPreferenceLabel() {
		return "System";
	}
}
