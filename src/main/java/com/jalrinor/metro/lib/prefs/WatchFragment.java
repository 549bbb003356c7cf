/*
 * Builds the watch settings page from its XML resource and labels it "Watch"; all entries come
 * from that resource.
 */
package com.jalrinor.metro.lib.prefs;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.jalrinor.basic.utils.Logger;
import com.jalrinor.gui.preferences.BasePreferenceFragment;
import com.jalrinor.win8.lib.R;

public class WatchFragment extends BasePreferenceFragment implements
                                                          SharedPreferences.OnSharedPreferenceChangeListener {
	public static final String TAG = Logger.makeLogTag(WatchFragment.class);

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		Logger.i(TAG, "Arguments: " + getArguments());
		// Every entry on this page is declared in the resource.
		addPreferencesFromResource(R.xml.settings_watch);

	}

	@Override
	protected String getPreferenceLabel() {
		return "Watch";
	}

}
