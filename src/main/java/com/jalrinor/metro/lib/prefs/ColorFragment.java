/*
 * Builds the color settings screen. After the settings_colors XML is inflated, init scans every
 * stored preference and adds a ColorPickerPreference bound to each Integer entry whose key starts
 * with "color_tile".
 */
package com.jalrinor.metro.lib.prefs;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.jalrinor.basic.utils.Logger;
import com.jalrinor.gui.color.ColorPickerPreference;
import com.jalrinor.gui.preferences.BasePreferenceFragment;
import com.jalrinor.win8.lib.R;

import java.util.Map;

public class ColorFragment extends BasePreferenceFragment implements
        SharedPreferences.OnSharedPreferenceChangeListener {

	private static final String TAG = Logger.makeLogTag(ColorFragment.class);

	@Override
	public void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Logger.i(TAG, "Arguments: " + getArguments());

		addPreferencesFromResource(R.xml.settings_colors);

		init();
	}

	public void init() {

		Map<String, ?> keys =
		        RuntimeProperty.getPreferences(getActivity()).getAll();
		int cCount = 1;
		for (Map.Entry<String, ?> pref : keys.entrySet()) {
			// Matching keys stored with another type are skipped by the Integer check, and
			// "color_tile10" passes the prefix test as well as "color_tile1".
			if (pref.getKey().startsWith("color_tile")
			        && pref.getValue() instanceof Integer) {
				ColorPickerPreference cpref =
				        new ColorPickerPreference(getActivity());
				cpref.setKey(pref.getKey());
				String colorTransation = getString(R.string.color);
				// The title is the localized color string followed by a running count from one.
				// For example, the third match gets that string plus 3, whichever tile key it
				// belongs to.
				cpref.setTitle(colorTransation + cCount++);
				cpref
				        .setSummary(getString(R.string.settings_color_choose));

				getPreferenceScreen().addPreference(cpref);
			}
		}

	}

	@Override
	protected String getPreferenceLabel() {

		return "Colors";
	}

}
