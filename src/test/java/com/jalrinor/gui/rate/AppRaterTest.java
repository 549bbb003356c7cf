/*
 * Drives the rate prompt through the launch count and first-launch date kept in the "apprater"
 * preferences. The test rewrites these values between launches to fake the days that have passed.
 * Each launch clears the recorded dialogs, calls app_launched and runs the main looper, so a null
 * result means that launch showed no prompt.
 */
package com.jalrinor.gui.rate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The rate prompt's counters: 3 days and 7 launches, Later starts over, No thanks ends it. */
@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {

	/**
	 * Milliseconds in one day: 86,400,000.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;

	private AlertDialog launch(Activity activity) {
		// The reset makes the dialog returned below come only from this launch, never from an
		// earlier one.
		ShadowAlertDialog.reset();
		AppRater.app_launched(activity);
		ShadowLooper.idleMainLooper();
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Moves the first launch the given number of days into the past and sets the stored count. For
	 * example, ago(prefs, 4, 5) followed by one launch is treated as the 6th launch after 4 days.
	 */
	private static void ago(SharedPreferences prefs, long days, long launches) {
		prefs.edit().putLong("date_firstlaunch", System.currentTimeMillis() - days * DAY).putLong("launch_count", launches).commit();
	}

	@Test
	public void promptWaitsForDaysAndLaunches_laterStartsOver_noThanksEndsIt_rateOpensMarket() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		SharedPreferences prefs = activity.getSharedPreferences("apprater", 0);

		// Seven launches on the same day bring no prompt, so the launch count alone is not enough.
		for (int i = 0; i < 7; i++) {
			assertNull("launch " + (i + 1) + " on the first day", launch(activity));
		}
		ago(prefs, 4, 5);
		assertNull("6th launch after 4 days", launch(activity));
		AlertDialog dialog = launch(activity);
		assertNotNull("7th launch after 4 days", dialog);

		// Later (the neutral button) sets the count back to 0 and sets remindmelater, so the very
		// next launch shows nothing.
		click(dialog, DialogInterface.BUTTON_NEUTRAL);
		assertEquals(0, prefs.getLong("launch_count", -1));
		assertTrue(prefs.getBoolean("remindmelater", false));
		assertNull(launch(activity));

		ago(prefs, 4, 6);
		// With the count set to 6, this launch is the 7th and the prompt comes back. Rate (the
		// positive button) must start a market view for this package.
		click(launch(activity), DialogInterface.BUTTON_POSITIVE);
		assertEquals("market://details?id=" + activity.getPackageName(),
				shadowOf(activity).getNextStartedActivity().getDataString());

		ago(prefs, 4, 6);
		// dontshowagain is cleared so that the No thanks path below begins from a prompt that can
		// still be shown.
		prefs.edit().putBoolean("dontshowagain", false).commit();
		click(launch(activity), DialogInterface.BUTTON_NEGATIVE);
		// After No thanks, even 30 days and 100 launches bring no prompt.
		ago(prefs, 30, 100);
		assertNull(launch(activity));
	}
}
