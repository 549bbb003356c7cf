/*
 * Decides when to show an ad or an upgrade prompt. An ad starts only for a non-pro package with
 * the APP_SHOW_ADD property on and the unlock package installed, and then only by random chance.
 * The buy-premium dialog appears when neither the pro version nor the unlock package is present.
 */
package com.gardabex.win8.launcher.add;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.gardabex.win8.launcher.R;
import com.gardabex.win8.launcher.license.WinVersionUtils;
import com.gardabex.win8.launcher.prefs.RuntimeProperty;
import com.gardabex.win8.launcher.utils.IntentUtils;

public class AdvertismentUtils {

	// 3% for a add
	public static final double ADD_POSIBILITY = 0.03;
	
	// chance that the buy pro dialog is shown
	public static final double INFO_POSIBILITY = 10;
	
	public static boolean isAdvertismentInstalled(Context context) {	
		String packageName = "com.gardabex.win8.unlock";
		return IntentUtils.isPackageInstalled(context, packageName);	
	}
	
	public static void showAdvertisment(Context context) {
		Intent i= new Intent(Intent.ACTION_SYNC); 
		i.setType("advertisment/admob"); 	
		
        ((Activity) context).startActivityForResult(i, 9);
	}
	
	public static void showAdvertismentIfNessesary(Context context) {
		try {
			if (!WinVersionUtils.isProPackage(context)) {
				// @var ADD_POSIBILITY only with this possibility show the ads
				if ((RuntimeProperty.APP_SHOW_ADD.get().getBoolean()) && isAdvertismentInstalled(context)) {
					// Math.random() returns values in [0,1), so this passes for about 3 calls in
					// 100.
					if (Math.random() < ADD_POSIBILITY) {
						showAdvertisment(context);
					}
				}
			}
		} catch(Throwable t) {
			// Any failure, such as a non-Activity context or no activity for the intent, is
			// printed and swallowed, so callers never see an exception.
			t.printStackTrace();
		}
	}
	
	public static void showAdvertismentInfoIfNessesary(Context context) {
		if (!WinVersionUtils.isProVersion(context) && (!isAdvertismentInstalled(context))) {
			// Math.random() is always below 1, so with INFO_POSIBILITY at 10 this test always
			// passes and the dialog shows whenever the outer condition holds.
			if (Math.random() < INFO_POSIBILITY) {
				WinVersionUtils.showBuyPremium((Activity) context, context.getPackageName(), context.getString(R.string.app_unlock_free));			
			}
		}
	}
}
