package com.gardabex.win8.launcher.license;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.gardabex.basic.gui.utils.VersionUtils;
import com.gardabex.basic.utils.GoogleUtils;
import com.gardabex.basic.utils.ServiceUtils;
import com.gardabex.win8.launcher.R;
import com.gardabex.win8.launcher.add.AdvertismentUtils;
import com.gardabex.win8.launcher.prefs.PreferenceResetService;
import com.gardabex.win8.launcher.prefs.RuntimeProperty;

import java.util.ArrayList;
import java.util.List;

public class WinVersionUtils extends VersionUtils {

	static public int MAX_TILES = 42;

	@Override
	public boolean isProVersionImpl(Context context) {
		boolean isPro = super.isProVersionImpl(context);

		// First, check if the pro version is installed.
		isPro = isPro && isProAllowed(context);

		// Check if the ad-free version is installed
		if (!isPro) {
			Boolean showAdds = RuntimeProperty.APP_SHOW_ADD.get().getBoolean();
			boolean isAddFreeInstalled = AdvertismentUtils.isAdvertismentInstalled(context);

			// If the addFree is installed but disabled by the user-> go with
			// free
			if (showAdds && isAddFreeInstalled) {
				isPro = true;
			}
		}

		return isPro;
	}

	/**
	 * Checks if the user is licensed, a premium user or it's the
	 * promo-time, then the user can use the pro-features
	 */
	public static boolean isProAllowed(Context context) {
		boolean isProAllowed = isLicensed() || isPromo();

		isProAllowed = isProAllowed ? isProAllowed : isPremiumUser(context);

		return isProAllowed;
	}

	/**
	 * Checks if it is still the promo-time
	 */
	public static Boolean isPromo() {
		return RuntimeProperty.APP_PROMO.getBoolean();
	}

	/**
	 * Checks if the app is licensed in the Google Play Store
	 */
	public static boolean isLicensed() {
		return RuntimeProperty.APP_LICENSED.getBoolean();
	}

	/**
	 * Checks if the user added an account to his mobile device which is known as
	 * premium user. The user already paid for the app so he can use all
	 * premium-features.
	 */
	public static boolean isPremiumUser(Context context) {
		boolean isPremiumUser = false;
		String mail = GoogleUtils.retrieveGoogleAccountMail(context);

		if (mail != null) {
			List<String> premiumMails = new ArrayList<String>();
			premiumMails.add("user1@mail.example");
			premiumMails.add("user2@mail.example");
			premiumMails.add("user3@mail.example");
			premiumMails.add("user4@mail.example");
			premiumMails.add("user5@mail.example");
			premiumMails.add("user6@mail.example");
			premiumMails.add("user7@mail.example");

			for (String premiumMail : premiumMails) {
				if (mail.equalsIgnoreCase(premiumMail)) {
					isPremiumUser = true;
					break;
				}
			}

			// users of the promo partner domain have premium
			if (!isPremiumUser && mail.endsWith("@promo-partner.example")) {
				isPremiumUser = true;
			}
		}

		return isPremiumUser;
	}

	public static boolean canUseProVersion(Context context) {
		boolean isPro = isProVersion(context);

		// Check if the ad-free version is installed
		if (!isPro) {
			Boolean showAdds = RuntimeProperty.APP_SHOW_ADD.get().getBoolean();
			boolean isAddFreeInstalled = AdvertismentUtils.isAdvertismentInstalled(context);

			// If the addFree is installed but disabled by the user-> go with
			// free
			if (showAdds && isAddFreeInstalled) {
				isPro = true;
			}
		}

		return isPro;
	}

	/**
	 * Manages the limitation Service if the app is in trail-mode
	 * 
	 * @param applicationContext
	 */
	public static void showCustomValueServiceIfNeeded(Context applicationContext) {
		if (!isProVersion(applicationContext)) {
			Intent intent = new Intent(applicationContext, PreferenceResetService.class);
			if (RuntimeProperty.containsCustomValues()) {
				// only start the reset service if it isn't already running
				if (!ServiceUtils.isServiceRunning(applicationContext, PreferenceResetService.class)) {
					applicationContext.startService(intent);
					if (!isProVersion(applicationContext) && !RuntimeProperty.SHOW_RESET_BUY_DIALOG.getBoolean()) {
						RuntimeProperty.SHOW_RESET_BUY_DIALOG.setBoolean(true);
					}
				}
			} else {
				applicationContext.stopService(intent);
			}
		}
	}

	public static void showBuyLicense(Activity context) {
		showBuyPremium(context, context.getPackageName(), context.getString(R.string.app_not_licensed));
	}
}
