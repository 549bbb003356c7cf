/*
 * Shows the settings as a header list loaded from one XML resource, minus the pro header. Clicking
 * the restart header asks for confirmation, and a yes calls doRestart, which schedules the launch
 * intent and ends the process. Analytics gets a screen view on each creation, and orientation
 * handling runs on each resume.
 */
package com.jalrinor.metro.lib.prefs;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.util.Log;

import com.jalrinor.gui.analytics.AnalyticsManager;
import com.jalrinor.metro.lib.utils.MetroUtils;
import com.jalrinor.win8.lib.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SettingsActivity extends PreferenceActivity {

	private static final String TAG = "SettingsActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AnalyticsManager.initializeAnalyticsTracker(getApplicationContext());
		AnalyticsManager.sendScreenView("Settings");
	}

	@Override
	public void onBuildHeaders(List<Header> target) {
		loadHeadersFromResource(R.xml.settings_headers, target);

		// Matches are gathered first and removed afterwards, because removing from target inside
		// the for-each loop would throw ConcurrentModificationException.
		Collection<Header> remove = new ArrayList<Header>();
		for (Header x : target) {
			if (x.id == R.id.preference_launcher_pro) {
				remove.add(x);
			}
		}
		target.removeAll(remove);
	}

	@Override
	public void onHeaderClick(final Header header, int position) {
		// The superclass handling runs for every header; the restart header only adds a
		// confirmation dialog on top.
		super.onHeaderClick(header, position);

		if (header.id == R.id.preference_restart) {
			DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
						case DialogInterface.BUTTON_POSITIVE:
							doRestart(getBaseContext());
							break;

						case DialogInterface.BUTTON_NEGATIVE:
							break;
					}
				}
			};

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(R.string.settings_header_restart_question)).setPositiveButton("Yes", dialogClickListener)
					.setNegativeButton("No", dialogClickListener).show();

		}

	}

	/**
	 * Schedules the launch intent 100 ms ahead in wall-clock time, then exits so the alarm starts
	 * a new process. A null context, PackageManager or launch intent, or any exception, is only
	 * logged and the app keeps running.
	 */
	public static void doRestart(Context c) {
		try {
			// check if the context is given
			if (c != null) {
				// fetch the packagemanager so we can get the default launch activity
				PackageManager pm = c.getPackageManager();
				if (pm != null) {
					// check if we got the PackageManager
					Intent mStartActivity = pm.getLaunchIntentForPackage(c.getPackageName());
					if (mStartActivity != null) {
						mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						int mPendingIntentId = 223344;
						// FLAG_CANCEL_CURRENT cancels any earlier pending intent with this request
						// code, so the alarm carries this intent.
						PendingIntent mPendingIntent = PendingIntent.getActivity(c, mPendingIntentId, mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
						AlarmManager mgr = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
						mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
						// The exit comes after the alarm is set, so the relaunch is already
						// scheduled when the process dies.
						System.exit(0);
					} else {
						Log.e(TAG, "Was not able to restart application, mStartActivity null");
					}
				} else {
					Log.e(TAG, "Was not able to restart application, PM null");
				}
			} else {
				Log.e(TAG, "Was not able to restart application, Context null");
			}
		} catch (Exception ex) {
			Log.e(TAG, "Was not able to restart application");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MetroUtils.handleScreenOrientation(this);
	}

	@Override
	@SuppressLint("NewApi")
	protected boolean isValidFragment(String fragmentName) {
		// Headers are reloaded from the resource rather than taken from the list filtered in
		// onBuildHeaders, so a fragment named by the pro header is accepted too.
		if (fragmentName == null) {
			return false;
		}
		List<Header> headers = new ArrayList<Header>();
		loadHeadersFromResource(R.xml.settings_headers, headers);
		for (Header h : headers) {
			if (fragmentName.equals(h.fragment)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public Header onGetInitialHeader() {
		return super.onGetInitialHeader();
	}

}
