package com.jalrinor.gui.rate;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A message shown once enough days and launches have passed since the first launch. Counters live in
 * the preference file {@link #mPreferenceName}; after "remind me later" the remind-later thresholds
 * apply, and "don't show again" ends it.
 */
public abstract class DelayedMessage {

	protected String mPreferenceName;

	protected int mDaysUntilPrompt;
	protected int mLaunchesUntilPrompt;

	protected int daysUntilPromptForRemindLater;
	protected int launchesUntilPromptForRemindLater;

	protected boolean isCancelable = true;
	protected boolean hideNoButton;

	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

	/**
	 * Counts this launch and shows the message when both thresholds are reached.
	 */
	public void appLaunched(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(mPreferenceName, Context.MODE_PRIVATE);
		if (prefs.getBoolean("dontshowagain", false)) {
			return;
		}
		SharedPreferences.Editor editor = prefs.edit();

		long launchCount = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launchCount);

		long firstLaunch = prefs.getLong("date_firstlaunch", 0);
		if (firstLaunch == 0) {
			firstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", firstLaunch);
		}
		commitOrApply(editor);

		boolean remindLater = prefs.getBoolean("remindmelater", false);
		int days = remindLater ? daysUntilPromptForRemindLater : mDaysUntilPrompt;
		int launches = remindLater ? launchesUntilPromptForRemindLater : mLaunchesUntilPrompt;
		if (launchCount >= launches && System.currentTimeMillis() >= firstLaunch + days * DAY_MILLIS) {
			showMessage(context, editor);
		}
	}

	/**
	 * As {@link #appLaunched(Context)} with the given thresholds.
	 */
	public void appLaunched(Context context, int daysUntilPrompt, int launchesUntilPrompt, int daysUntilPromptForRemind,
			int launchesUntilPromptForRemind) {
		mDaysUntilPrompt = daysUntilPrompt;
		mLaunchesUntilPrompt = launchesUntilPrompt;
		daysUntilPromptForRemindLater = daysUntilPromptForRemind;
		launchesUntilPromptForRemindLater = launchesUntilPromptForRemind;
		appLaunched(context);
	}

	/** Shows the message; its buttons store their choice through the editor. */
	protected abstract void showMessage(Context context, SharedPreferences.Editor editor);

	public static void commitOrApply(SharedPreferences.Editor editor) {
		editor.apply();
	}
}
