/*
 * Stores a file path picked in an external file chooser as a preference value and shows it as that
 * preference's summary. onCreate loads the subclass's preference XML and finds the preference
 * named by getPreferenceKey, which must be a PreferenceScreen or the cast fails. It then attaches
 * a click listener that opens the chooser, and sets the stored path, or a fixed prompt text, as
 * the summary. The chooser's answer comes back in onActivityResult, which writes the path to the
 * default SharedPreferences and updates the summary. Later change events for the same key refresh
 * the summary again, and other keys go to the superclass.
 */
package com.gardabex.basic.gui.preferences;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.util.Log;

import com.gardabex.basic.gui.actions.ErrorMessage;

public abstract class AbstractFileChooserFragment extends BasePreferenceFragment {
	private static final String TAG = "AbstractFileChooserFragment";
	
	/**
	 * Request code passed to startActivityForResult and matched in onActivityResult to tell the
	 * chooser's result from others.
	 */
	protected static final int PICKFILE_RESULT_CODE = 1;
	/**
	 * Set only in onCreate, so onActivityResult and onSharedPreferenceChanged depend on onCreate
	 * having run first.
	 */
	private PreferenceScreen filePref;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//show the sent arguments
		Log.i("args", "Arguments: " + getArguments());

		// The resource has to be inflated before findPreference, otherwise the key lookup below
		// returns null.
		addPreferencesFromResource(getRessource());

		// get PDF Preference
		filePref = (PreferenceScreen) findPreference(getPreferenceKey());
		// Returning true from the listener marks the click as handled.
		filePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			/* (non-Javadoc)
			 * @see android.preference.Preference.OnPreferenceClickListener#onPreferenceClick(android.preference.Preference)
			 */
			public boolean onPreferenceClick(Preference preference) {
				Log.d(TAG, "SettingsActivity.InvoiceFragment.onCreate(...).new OnPreferenceClickListener() {...}.onCreate()");
				showFileChooser();
				return true;
			}
		});

		// set summary
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		// The prompt text is the summary only until a path has been saved under the key.
		String filePath = prefs.getString(getPreferenceKey(), "Bitte PDF-Datei auswählen");
		filePref.setSummary(filePath);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case PICKFILE_RESULT_CODE:
			// A cancelled chooser is ignored without a message, and other request codes fall
			// through the switch.
			if (resultCode == Activity.RESULT_OK) {
				if (data != null && data.getData() != null) {
					String filePath = data.getData().getPath();
					SharedPreferences prefs = PreferenceManager
							.getDefaultSharedPreferences(getActivity());
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString(getPreferenceKey(), filePath);
					filePref.setSummary(filePath);
					editor.commit();
				} else {
					showErrorMessage("Fehler beim Laden der Datei");
				}
			}
			break;
		}
	}

	protected abstract String getPreferenceKey();

	protected abstract int getRessource();
	protected void showFileChooser() {
		try {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("*/*");
			startActivityForResult(intent, PICKFILE_RESULT_CODE);
		} catch (ActivityNotFoundException ex) {
			// ACTION_GET_CONTENT has no handler on this device, so the user is asked to install a
			// file browser.
			String m = "Bitte installieren Sie einen Dateibrowser";
			showErrorMessage(m);
		}
	}

	/**
	 * getActivity is read both when posting and inside run, so the fragment must still be attached
	 * at both points.
	 */
	public  void showErrorMessage(final String message) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ErrorMessage dialog = new ErrorMessage(getActivity(), message);
				dialog.show(getActivity());
			}
		});
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		 if(key.equals(getPreferenceKey()))
		 {
			filePref.setSummary(sharedPreferences.getString(key, "Fehler")); 
		 }
		 else
		 {
			 super.onSharedPreferenceChanged(sharedPreferences, key);
		 }
	}


}
