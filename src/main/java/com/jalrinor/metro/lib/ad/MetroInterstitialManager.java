/*
 * Puts a static action counter in front of InterstitialManager. With ACTION_TRIGGER at 1, a call
 * at count 0 only logs and raises the count, and the next call resets it and shows the
 * interstitial. So every second call reaches the real ad.
 */
package com.jalrinor.metro.lib.ad;

import com.jalrinor.basic.utils.Logger;
import com.jalrinor.gui.ad.AdCloseCallback;
import com.jalrinor.gui.ad.InterstitialManager;

public class MetroInterstitialManager extends InterstitialManager {
  private static final String TAG = Logger.makeLogTag(MetroInterstitialManager.class);
  private static long lastActions = 0;
  public static final int ACTION_TRIGGER = 1;;

  public synchronized static boolean show(boolean trigger, AdCloseCallback adCloseCallback) {
    // The shared callback field is replaced before the counter test, so it changes even when the
    // ad is held back.
    mAdCloseCallback = adCloseCallback;
    return show(trigger);
  }

  public static boolean show(boolean trigger) {
    boolean showed = false;
    if (lastActions >= ACTION_TRIGGER) {
      lastActions = 0;
      showed = InterstitialManager.show(trigger);
    } else {
      Logger.d(TAG, "Don't load interstitial - to less actions: " + lastActions);
      lastActions++;
    }
    return showed;
  }

  public static boolean show() {
    return show(true);
  }
}
