/*
 * Builds the weather settings page from its XML resource, then appends a scale list created in
 * code, so the choices always match TemperatureScale.
 */
package com.jalrinor.metro.lib.prefs;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;

import com.jalrinor.basic.utils.Logger;
import com.jalrinor.basic.weather.bean.Temperature;
import com.jalrinor.gui.preferences.BasePreferenceFragment;
import com.jalrinor.win8.lib.R;

public class WeatherFragment extends BasePreferenceFragment implements
                                                           SharedPreferences.OnSharedPreferenceChangeListener {
	public static final String TAG = Logger.makeLogTag(WeatherFragment.class);

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		Logger.i("args", "Arguments: " + getArguments());
		addPreferencesFromResource(R.xml.settings_weather);
		init();
	}

	/**
	 * Each entry and its stored value are the same toString text, so the key holds that text. The
	 * summary shows the value stored when the page is built.
	 */
	public void init() {
		ListPreference pref = new ListPreference(getActivity());
		Temperature.TemperatureScale[] scales = Temperature.TemperatureScale.values();
		String[] values = new String[scales.length];
		for (int i = 0; i < scales.length; i++) {
			values[i] = scales[i].toString();
		}

		pref.setEntries(values);
		pref.setEntryValues(values);
		pref.setKey(RuntimeProperty.WEATHER_SCALE.getKey());
		pref.setTitle(getString(R.string.settings_weather_scale));
		pref.setSummary(RuntimeProperty.WEATHER_SCALE.get().getString());
		getPreferenceScreen().addPreference(pref);
	}

	@Override
	protected String getPreferenceLabel() {
		return "Weather";
	}
}
