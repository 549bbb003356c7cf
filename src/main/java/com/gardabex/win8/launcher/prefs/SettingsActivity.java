/*
 * Shows the launcher's settings as preference headers loaded from XML, with the pro-unlock header
 * hidden. A confirmed click on the restart header restarts the app. isValidFragment rebuilds the
 * same header list, so only a fragment named by a visible header may be opened. doRestart
 * schedules the launch intent through AlarmManager and then ends the process.
 */
package com.gardabex.win8.launcher.prefs;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.PreferenceActivity;
import android.util.Log;

import com.gardabex.win8.launcher.R;
import com.gardabex.win8.launcher.utils.MetroUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Handles all preferences
 */
public class SettingsActivity extends PreferenceActivity
{
	private static final String TAG = "SettingsActivity";

	@Override
	public void onBuildHeaders(List<Header> target)
	{
		loadHeadersFromResource(R.xml.settings_headers, target);
		
		// Hidden headers are collected first and removed after the loop, because removing from
		// target while iterating over it would throw ConcurrentModificationException.
		Collection<Header> toRemove = new ArrayList<Header>();
		
		for (Header header : target) {
			
			// hide unlock
			if (header.id == R.id.preference_launcher_pro) {
				
				toRemove.add(header);
			}
		}
		
		target.removeAll(toRemove);
	}

	@Override
	public void onHeaderClick(Header header, int position) {
		super.onHeaderClick(header, position);

		// restart app!
		if (header.id == R.id.preference_restart) {

			// Yes restarts the app using the base context; No only dismisses the dialog.
			DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
						SettingsActivity.doRestart(SettingsActivity.this.getBaseContext());
						break;

					case DialogInterface.BUTTON_NEGATIVE:
						break;
					}
				}
			};

			AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
			builder.setMessage(getString(R.string.settings_header_restart_question))
					.setPositiveButton("Yes", dialogClickListener)
					.setNegativeButton("No", dialogClickListener).show();
		}
	}

	/**
	 * If the context, the package manager or the launch intent is missing, the method logs it and
	 * returns without restarting. Any exception is logged and swallowed, so the caller gets no
	 * sign of failure.
	 */
	public static void doRestart(Context c) {
		try {
			// check if the context is given
			if (c != null) {
				// fetch the packagemanager so we can get the default launch activity
				PackageManager pm = c.getPackageManager();
				// check if we got the PackageManager
				if (pm != null) {
					// create the intent with the default start activity for your application
					Intent mStartActivity = pm
							.getLaunchIntentForPackage(c.getPackageName());
					if (mStartActivity != null) {
						mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						// create a pending intent so the application is restarted after System.exit(0) was called.
						// We use an AlarmManager to call this intent in 100ms
						int mPendingIntentId = 223344;
						// FLAG_CANCEL_CURRENT cancels any earlier pending intent with the same
						// request code, so repeated restarts schedule only one launch.
						PendingIntent mPendingIntent = PendingIntent
								.getActivity(c, mPendingIntentId, mStartActivity,
										PendingIntent.FLAG_CANCEL_CURRENT);
						AlarmManager mgr = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
						// The alarm is set on the wall clock, 100 ms from now. RTC does not wake
						// the device, so on a sleeping device the launch happens when it next
						// wakes.
						mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100,
								mPendingIntent);
						// kill the application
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
	protected void onResume()
	{
		super.onResume();
		MetroUtils.handleScreenOrientation(this);
	}

	@Override
	public Header onGetInitialHeader() {

		return super.onGetInitialHeader();
	}

	@SuppressLint("NewApi")
	@Override
	protected boolean isValidFragment(String fragmentName) {

		// Accepts a fragment only if some header left after onBuildHeaders names it. The pro
		// header's fragment is therefore refused unless another header also names it.
		List<Header> headers = new ArrayList<Header>();
		onBuildHeaders(headers);
		for (Header header : headers) {
			if (header.fragment != null && header.fragment.equals(fragmentName)) {
				return true;
			}
		}
		return false;
	}
	

}
