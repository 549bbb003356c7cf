package com.jalrinor.gui.ad;

/**
 * Told when an interstitial ad has closed, or at once when none was shown.
 */
public interface AdCloseCallback
{
	void onAdClosed();
}
