/*
 * A settings screen that inflates the settings_reset XML in onCreate and reports "Reset" as its
 * label to the base preference fragment, with no handlers of its own.
 */
package com.jalrinor.metro.lib.prefs;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.jalrinor.basic.utils.Logger;
import com.jalrinor.gui.preferences.BasePreferenceFragment;
import com.jalrinor.win8.lib.R;

public class ResetFragment extends BasePreferenceFragment implements
        SharedPreferences.OnSharedPreferenceChangeListener {

	public static final String TAG = Logger.makeLogTag(ResetFragment.class);

	@Override
	public void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Logger.i(TAG, "Arguments: " + getArguments());
		addPreferencesFromResource(R.xml.settings_reset);
	}

	@Override
	protected String getPreferenceLabel() {

		return "Reset";
	}

}
