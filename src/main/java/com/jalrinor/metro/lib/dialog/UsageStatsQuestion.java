/*
 * Builds and shows a two-button alert on the given activity each time showMessage is called; get
 * returns a new stateless instance, so no dialog state is kept between calls.
 */
package com.jalrinor.metro.lib.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.jalrinor.win8.lib.R;

/**
 * Asks the user to grant usage access; the positive answer opens the usage-access settings.
 */
public class UsageStatsQuestion {

	public static UsageStatsQuestion get() {
		return new UsageStatsQuestion();
	}

	public void showMessage(final Activity activity) {
		// The negative button has a null listener, so choosing later just closes the dialog and
		// nothing is recorded.
		new AlertDialog.Builder(activity)
				.setTitle(R.string.usage_question_title)
				.setMessage(R.string.usage_question_message)
				.setPositiveButton(R.string.usage_question_open, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
					}
				})
				.setNegativeButton(R.string.usage_question_later, null)
				.show();
	}
}
