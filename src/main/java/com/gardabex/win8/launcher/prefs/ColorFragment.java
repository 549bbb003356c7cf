/*
 * Builds the colors settings screen from settings_colors and then appends a color picker for each
 * stored tile color.
 */
package com.gardabex.win8.launcher.prefs;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.gardabex.basic.gui.color.ColorPickerPreference;
import com.gardabex.basic.gui.preferences.BasePreferenceFragment;
import com.gardabex.win8.launcher.R;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class ColorFragment extends BasePreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener
{

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Log.i("args", "Arguments: " + getArguments());
		addPreferencesFromResource(R.xml.settings_colors);

		// Must run after addPreferencesFromResource, because init adds its pickers to the
		// preference screen that call creates.
		init();
	}

	/**
	 * Scans all default shared preferences. Each Integer entry keyed with the color_tile prefix,
	 * such as color_tile1 through color_tile10, becomes a ColorPickerPreference titled by a
	 * running counter, so the numbering follows the map's iteration order rather than the key.
	 */
	public void init()
	{
		Map<String, ?> prefs = RuntimeProperty.getPreferences().getAll();

		Set<? extends Entry<String, ?>> s = prefs.entrySet();
		Iterator<? extends Entry<String, ?>> i = s.iterator();
		int count = 1;
		while (i.hasNext())
		{
			Entry<String, ?> entry = i.next();
			if (entry.getKey().startsWith("color_tile") && entry.getValue() instanceof Integer)
			{
				ColorPickerPreference prefColor = new ColorPickerPreference(getActivity());
				prefColor.setKey(entry.getKey());
				prefColor.setTitle("Color" + (count++));
				prefColor.setSummary("Please choose a tile color");
				getPreferenceScreen().addPreference(prefColor);

			}
		}
	}
}
