/*
 * Applies the screen orientation saved in the SYSTEM_ORIENTATION runtime property to an activity.
 */
package com.jalrinor.metro.lib.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.jalrinor.metro.lib.prefs.RuntimeProperty;

public class MetroUtils {

	/**
	 * Applies the orientation stored in the SYSTEM_ORIENTATION runtime property.
	 * @param context
	 */
	public static void handleScreenOrientation(Activity context) {
		String value = RuntimeProperty.SYSTEM_ORIENTATION.get().getString();
		if(value!=null) {
			// A null value leaves the orientation untouched, and a non-numeric value makes
			// Integer.valueOf throw NumberFormatException. Only landscape and portrait pass
			// through; any other number becomes unspecified.
			int intValue = Integer.valueOf(value);
			switch (intValue) {
			case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
			case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT: {
				context.setRequestedOrientation(intValue);
				break;
			}
			default:
				context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
				break;
			}
		}
	}


}
