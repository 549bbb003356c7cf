/*
 * Applies the stored orientation preference to an activity. The preference string is parsed as an
 * ActivityInfo orientation constant; only portrait or landscape are applied, and any other value
 * requests unspecified.
 */
package com.gardabex.win8.launcher.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.gardabex.win8.launcher.prefs.RuntimeProperty;

public class MetroUtils {

  public static void handleScreenOrientation(Activity context) {

    final String pref = RuntimeProperty.SYSTEM_ORIENTATION.get().getString();
    // A non-numeric preference makes Integer.valueOf throw NumberFormatException.
    final int setting = Integer.valueOf(pref);

    switch (setting) {
      case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
      case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
        context.setRequestedOrientation(setting);
      break;
      default:
        context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
  }
}
