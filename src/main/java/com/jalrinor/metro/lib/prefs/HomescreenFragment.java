/*
 * A settings screen that inflates the settings_homescreen XML in onCreate and reports "Homescreen"
 * as its label to the base preference fragment. It adds no preferences or handlers of its own.
 */
package com.jalrinor.metro.lib.prefs;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.jalrinor.basic.utils.Logger;
import com.jalrinor.gui.preferences.BasePreferenceFragment;
import com.jalrinor.win8.lib.R;

public class HomescreenFragment extends BasePreferenceFragment implements
        SharedPreferences.OnSharedPreferenceChangeListener {

	public static final String TAG = Logger
	        .makeLogTag(HomescreenFragment.class);

	@Override
	public void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Logger.i(TAG, "Arguments: " + getArguments());

		addPreferencesFromResource(R.xml.settings_homescreen);
	}

	@Override
	protected String getPreferenceLabel() {

		return "Homescreen";
	}

}
