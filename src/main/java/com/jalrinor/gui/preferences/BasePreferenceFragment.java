/*
 * Keeps preference summaries in step with the stored values. onCreate reports a screen view named
 * by getPreferenceLabel. onStart registers this fragment as listener on the screen's
 * SharedPreferences and fills the summary for every stored key; onStop unregisters, so change
 * events are handled only between start and stop. fillPreference chooses how to read and format a
 * value from the preference's type.
 */
package com.jalrinor.gui.preferences;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.widget.Toast;

import com.jalrinor.basic.utils.TextUtils;
import com.jalrinor.gui.analytics.AnalyticsManager;

import java.util.Map;

public abstract class BasePreferenceFragment extends PreferenceFragment implements
		SharedPreferences.OnSharedPreferenceChangeListener {
	
	public BasePreferenceFragment() {
		super();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AnalyticsManager.sendScreenView(getPreferenceLabel());
	}

	/**
	 * Name of this settings screen, sent as the analytics screen view.
	 */
	protected String getPreferenceLabel() {
		// For a subclass named InvoiceFragment the label is "InvoiceFragment"; subclasses can
		// override it.
		return getClass().getSimpleName();
	}

	@Override
	public void onStart() {
		super.onStart();
		PreferenceScreen preferenceScreen = getPreferenceScreen();
		// Registered on every start and removed again in onStop.
		preferenceScreen.getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		PreferenceScreen screen = this.getPreferenceScreen();
		SharedPreferences sharePrefs = screen.getSharedPreferences();
		// Only keys that already hold a value are visited, so preferences never saved keep their
		// XML summary.
		Map<String, ?> keys = sharePrefs.getAll();
		for(Map.Entry<String, ?> entry: keys.entrySet()){
			try
			{
			fillPreference(sharePrefs, entry.getKey());}
			catch(Throwable t)
			{
				// A failure on one key shows a toast and the loop goes on with the rest, for
				// example the ClassCastException getString throws when an int is stored under that
				// key.
				Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		getPreferenceScreen().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(
			SharedPreferences sharedPreferences, String key) {
		fillPreference(sharedPreferences, key);
	}

	private void fillPreference(SharedPreferences sharePrefs, String key) {
		// Stored keys that have no preference on this screen give null and are skipped.
		Preference pref = findPreference(key);
		if(pref!=null)
		{
			Class<? extends Preference> type = pref.getClass();
			if(type!=null)
			{
			// Checks run in order and the first match wins, so a preference that is both an
			// ICustomPreference and an EditTextPreference only gets performSummary.
			if (pref instanceof ICustomPreference) {
				((ICustomPreference) pref).performSummary(sharePrefs.getString(pref.getKey(), (String) pref.getSummary()));
			} else {
				if (pref instanceof IntEditTextPreference) {
						// Reads an int with default 0: stored 5 gives "5", and a missing value
						// gives "0".
						pref.setSummary(""+sharePrefs.getInt(pref.getKey(), 0));
				} else if (pref instanceof FloatEditTextPreference) {
						pref.setSummary(""+sharePrefs.getFloat(pref.getKey(), 0f));
				} else if (pref instanceof EditTextPreference) {
						pref.setSummary(sharePrefs.getString(pref.getKey(),
								(String) pref.getSummary()));
				} else if (type.equals(PreferenceScreen.class)) {
						pref.setSummary(sharePrefs.getString(pref.getKey(),
								(String) pref.getSummary()));
				} else if (pref instanceof ListPreference) {
					ListPreference listPref = (ListPreference) pref;
					 CharSequence[] values = listPref.getEntryValues();
					    // Finds the index of the current value among the entry values and shows
					    // the entry label at that index. With values ["a","b"], entries
					    // ["One","Two"] and value "b", the summary becomes "Two". Without a match
					    // the summary is left unchanged.
					    for(int i=0; i< values.length; i++){
					        if(values[i].equals(((ListPreference) pref).getValue())){
					            String summarizedText = TextUtils.toEmptyNullable(listPref.getEntries()[i]);
					            pref.setSummary(summarizedText);
					            break;
					        }
					    }
				}
			}
			}
		}

	}
}
