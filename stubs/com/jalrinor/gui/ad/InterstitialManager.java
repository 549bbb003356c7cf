// Stand-in for the interstitial (full-screen) ad service: nothing is loaded, and show() answers that no ad was shown.
package com.jalrinor.gui.ad;

import android.content.Context;

import com.jalrinor.basic.utils.Logger;

/**
 * Full-screen (interstitial) ads. There is no interstitial service here: nothing is loaded and
 * {@link #show(boolean)} answers that no ad was shown, so callers go on at once.
 */
public class InterstitialManager
{
	private static final String TAG = Logger.makeLogTag(InterstitialManager.class);

	/** Told when a shown interstitial closes. */
	protected static AdCloseCallback mAdCloseCallback;

	public static void load(Context context)
	{
		Logger.d(TAG, "No interstitial service, nothing to load");
	}

	/** Returns true only when an interstitial was shown; none ever is here. */
	public static boolean show(boolean trigger)
	{
		Logger.d(TAG, "No interstitial to show");
		return false;
	}
}
