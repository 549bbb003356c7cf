/*
 * Inflates the settings_colors XML and then appends one untitled Preference for each
 * BasicApplicationTiles constant. Each preference is keyed by the constant's name, so the screen
 * gets one entry per tile type.
 */
package com.jalrinor.metro.lib.prefs;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;

import com.jalrinor.basic.utils.Logger;
import com.jalrinor.gui.preferences.BasePreferenceFragment;
import com.jalrinor.metro.lib.tiles.BasicApplicationTiles;
import com.jalrinor.win8.lib.R;

public class ApplicationsFragment extends BasePreferenceFragment implements
        SharedPreferences.OnSharedPreferenceChangeListener {

	/** Tag for Logger traces. */
	public static final String TAG = Logger
	        .makeLogTag(ApplicationsFragment.class);

	@Override
	public void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Logger.i(TAG, "Arguments: " + getArguments());

		addPreferencesFromResource(R.xml.settings_colors);

		init();
	}

	public void init() {

		com.jalrinor.metro.lib.tiles.BasicApplicationTiles[] tiles =
		        com.jalrinor.metro.lib.tiles.BasicApplicationTiles
		                .values();
		// values() yields the constants in declaration order, so the added entries follow that
		// order beneath whatever the XML declared.
		for (BasicApplicationTiles tile : tiles) {
			Preference pref = new Preference(getActivity());
			pref.setKey(tile.name());
			getPreferenceScreen().addPreference(pref);
		}
	}

}
