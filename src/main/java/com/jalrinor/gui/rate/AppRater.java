/*
 * Shows a dialog asking the user to rate the app. It builds on DelayedMessage: it configures it
 * with the "apprater" preference name and the day and launch thresholds, and overrides its
 * showMessage. Each button sends a "Rate App" analytics event and, when a preferences editor is
 * given, writes flags. Rate calls DeveloperUtils.showMarket with the package name and sets
 * dontshowagain. Later resets the first-launch time and launch count and sets remindmelater. No
 * Thanks is present unless hideNoButton is set; it sets dontshowagain, clears remindmelater and
 * resets the same counters.
 */
package com.jalrinor.gui.rate;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.jalrinor.basic.utils.Logger;
import com.jalrinor.gui.R;
import com.jalrinor.gui.analytics.AnalyticsManager;
import com.jalrinor.gui.utils.DeveloperUtils;

import org.codechimp.apprater.ApplicationRatingInfo;

/**
 * This class is used to automatically popup a app rating reminder dialog.
 */
public class AppRater extends DelayedMessage {

	private static final String TAG = Logger.makeLogTag(AppRater.class);

	protected static final int DAYS_UNTIL_PROMPT = 3;
	protected static final int LAUNCHES_UNTIL_PROMPT = 7;

	/**
	 * Not final, unlike the two constants above; the constructor copies their current values, so a
	 * change affects only instances created afterwards.
	 */
	protected static int DAYS_UNTIL_PROMPT_FOR_REMIND_LATER = 3;
	protected static int LAUNCHES_UNTIL_PROMPT_FOR_REMIND_LATER = 7;

	protected static final String PREF_NAME = "apprater";

	/**
	 * The assigned fields are inherited from DelayedMessage; callers get instances through get.
	 */
	protected AppRater() {
		super();
		mPreferenceName = PREF_NAME;
		mDaysUntilPrompt = DAYS_UNTIL_PROMPT;
		mLaunchesUntilPrompt = LAUNCHES_UNTIL_PROMPT;

		daysUntilPromptForRemindLater = DAYS_UNTIL_PROMPT_FOR_REMIND_LATER;
		launchesUntilPromptForRemindLater = LAUNCHES_UNTIL_PROMPT_FOR_REMIND_LATER;
	}

	/**
	 * Each call builds a new instance through get, so this class keeps no instance between
	 * launches; the thresholds go straight to appLaunched.
	 */
	public static void app_launched(Context mContext, int daysPrompt, int launchesPrompt, int daysPromptForRemind,
			int launchesPromptForRemind) {
		AppRater appRater = AppRater.get();
		appRater.appLaunched(mContext, daysPrompt, launchesPrompt, daysPromptForRemind, launchesPromptForRemind);
	}

	public static void app_launched(Context mContext) {
		AppRater appRater = AppRater.get();
		appRater.appLaunched(mContext);
	}

	@Override
	protected void showMessage(final Context mContext, final SharedPreferences.Editor editor) {
		showRateAlertDialog(mContext, editor);
	}

	/**
	 * With a null editor the buttons still send analytics and open the market, but no preference
	 * is written.
	 */
	public void showRateDialog(final Context mContext) {
		showRateAlertDialog(mContext, null);
	}

	public static void rateNow(Context mContext) {
		String packageName = mContext.getPackageName();
		DeveloperUtils.showMarket(mContext, packageName);
	}

	@SuppressLint("NewApi") private void showRateAlertDialog(final Context mContext, final SharedPreferences.Editor editor) {

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

		ApplicationRatingInfo applicationRatingInfo = ApplicationRatingInfo.createApplicationInfo(mContext);
		// dialog_title is a format string that receives the application name.
		String rateTitle = String.format(mContext.getString(R.string.dialog_title), applicationRatingInfo.getApplicationName());
		String rateMessage = mContext.getString(R.string.rate_message);

		builder.setTitle(rateTitle);
		builder.setMessage(rateMessage);
		builder.setCancelable(isCancelable);

		// Analytics events are labelled with the app_description string, not the application name
		// shown in the title.
		final String appName = mContext.getString(R.string.app_description);
		builder.setPositiveButton(mContext.getString(R.string.rate), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int id) {
				AnalyticsManager.sendEvent("Rate App", "Yes", appName);
				rateNow(mContext);
				if (editor != null) {
					editor.putBoolean("dontshowagain", true);
					commitOrApply(editor);
				}
				dialog.dismiss();
			}
		});

		builder.setNeutralButton(mContext.getString(R.string.later), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				AnalyticsManager.sendEvent("Rate App", "Later", appName);
				if (editor != null) {
					Long date_firstLaunch = System.currentTimeMillis();
					editor.putLong("date_firstlaunch", date_firstLaunch);
					editor.putLong("launch_count", 0);
					editor.putBoolean("remindmelater", true);
					editor.putBoolean("dontshowagain", false);

					commitOrApply(editor);
				}
				// An IllegalArgumentException from dismiss is logged instead of escaping the click
				// handler.
				try {
					dialog.dismiss();
				} catch (IllegalArgumentException e) {
					Logger.e(TAG, e.getMessage(), e);
				}
			}
		});

		// hideNoButton is inherited; when it is set, the dialog offers only Rate and Later.
		if (!hideNoButton) {
			builder.setNegativeButton(mContext.getString(R.string.no_thanks), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					AnalyticsManager.sendEvent("Rate App", "No", appName);
					if (editor != null) {
						editor.putBoolean("dontshowagain", true);
						editor.putBoolean("remindmelater", false);
						long date_firstLaunch = System.currentTimeMillis();
						editor.putLong("date_firstlaunch", date_firstLaunch);
						editor.putLong("launch_count", 0);
						commitOrApply(editor);
					}

					try {
						dialog.dismiss();
					} catch (IllegalArgumentException e) {
						Logger.e(TAG, e.getMessage(), e);
					}
				}
			});
		}

		// Runs after show, so the dialog is cancelable by back or outside touch only when
		// isCancelable is set.
		AlertDialog alert = builder.show();
		alert.setCancelable(isCancelable);
	}

	public static AppRater get() {
		return new AppRater();
	}
}
