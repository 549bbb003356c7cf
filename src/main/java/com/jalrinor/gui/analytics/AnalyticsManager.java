package com.jalrinor.gui.analytics;

import android.content.Context;

import com.jalrinor.basic.utils.Logger;

/**
 * Records the screen views, events and exceptions the launcher sends. There is no analytics service
 * here, so each record is written to the log through {@link Logger}.
 */
public class AnalyticsManager
{
	private static final String TAG = Logger.makeLogTag(AnalyticsManager.class);

	/** Nothing to set up without an analytics service; kept because every sender calls it first. */
	public static void initializeAnalyticsTracker(Context context)
	{
	}

	public static void sendScreenView(String screenName)
	{
		Logger.i(TAG, "Screen: " + screenName);
	}

	public static void sendEvent(String category, String action, String label)
	{
		sendEvent(category, action, label, null);
	}

	public static void sendEvent(String category, String action, String label, Long value)
	{
		Logger.i(TAG, "Event: " + category + " / " + action + " / " + label + " / " + value);
	}

	public static void sendException(Throwable ex)
	{
		Logger.e(TAG, "Exception: " + ex, ex);
	}
}
