/*
 * Decides whether pro features are available and drives the matching upsell and reset behavior.
 * isProVersionImpl adds isProAllowed to the base check. isProAllowed tries, in order, the stored
 * license flag (only for the pro package), the stored promo flag and a fixed account list.
 * canUseProVersion also accepts an installed unlock app. showCustomValueServiceIfNeeded starts or
 * stops the preference-reset service for non-pro users, and showBuyLicense opens the not-licensed
 * buy dialog.
 */
package com.jalrinor.metro.lib.license;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jalrinor.basic.utils.GoogleUtils;
import com.jalrinor.basic.utils.ServiceUtils;
import com.jalrinor.gui.utils.VersionUtils;
import com.jalrinor.metro.lib.ad.AdvertisementUtils;
import com.jalrinor.metro.lib.prefs.PreferenceResetService;
import com.jalrinor.metro.lib.prefs.RuntimeProperty;
import com.jalrinor.win8.lib.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WinVersionUtils extends VersionUtils {

  public static int MAX_TILES = 42;

  @Override
  public boolean isProVersionImpl(Context context) {
    boolean result = super.isProVersionImpl(context);
    return result || isProAllowed(context);
  }

  /**
   * Each later source is consulted only while result is still false, so a licensed pro package
   * never looks up the account mail.
   */
  public static boolean isProAllowed(Context context) {
    boolean result = false;

    // parse licensing if required
    if (isProPackage(context)) {
      result = isLicensed();
    }

    if (!result) {
      result = isPromo();
    }

    if (!result) {
      result = isPremiumUser(context);
    }

    return result;
  }

  /**
   * Returns a boxed Boolean, which isProAllowed unboxes on assignment.
   */
  public static Boolean isPromo() {
    return RuntimeProperty.APP_PROMO.get().getBoolean();
  }

  public static boolean isLicensed() {
    return RuntimeProperty.APP_LICENSED.get().getBoolean();
  }

  /**
   * Compares the device's Google account mail, ignoring case, with a fixed list and then with a
   * partner domain suffix. A null mail means not premium.
   */
  public static boolean isPremiumUser(Context context) {
    boolean result = false;

    String mail = GoogleUtils.retrieveGoogleAccountMail(context);
    if (mail != null) {
      List<String> proUsers = new ArrayList<String>();

      // active users
      proUsers.add("user01@mail.example");
      proUsers.add("user02@mail.example");
      proUsers.add("user03@mail.example");
      proUsers.add("user04@isp.example");
      proUsers.add("user04@mail.example");
      proUsers.add("user05@net.example");
      proUsers.add("user06@webmail.example");
      proUsers.add("user07@mail.example");
      proUsers.add("user08@mail.example");
      proUsers.add("user09@mail.example");
      proUsers.add("user10@webmail.example");

      // search user in free user list
      for (String pUser : proUsers)
        if (mail.equalsIgnoreCase(pUser)) {
          result = true;
          break;
        }


      // search user example domain
      if (!result) {
        if (mail.toLowerCase(Locale.US).endsWith("@partner.example"))
          result = true;
        if (mail.contains("jdoe")) {
        }
      }
    }

    return result;
  }

  public static boolean canUseProVersion(Context context) {
    boolean result = isProVersion(context);
    // OR-ing in the unlock app lets users who have it installed use pro features even when
    // isProVersion is false.
    result |= AdvertisementUtils.isUnlockInstalled(context);
    return result;
  }

  public static void showCustomValueServiceIfNeeded(final Context applicationContext) {
    if (!VersionUtils.isProVersion(applicationContext)) {
      Intent resetIntent = new Intent(applicationContext, PreferenceResetService.class);
      // When custom values are present the reset service is made to run; otherwise it is stopped.
      if (RuntimeProperty.containsCustomValues()) {

        // run service if not already running
        if (!ServiceUtils.isServiceRunning(applicationContext, PreferenceResetService.class)) {
          applicationContext.startService(resetIntent);

          // The flag is only raised here, never cleared.
          if (!VersionUtils.isProVersion(applicationContext) && !RuntimeProperty.SHOW_RESET_BUY_DIALOG.get().getBoolean()) {
            RuntimeProperty.SHOW_RESET_BUY_DIALOG.get().setBoolean(true);
          }
        }
      } else {
        applicationContext.stopService(resetIntent);
      }
    }
  }

  public static void showBuyLicense(Activity activity) {
    showBuyPremium(activity, activity.getPackageName(), activity.getString(R.string.app_not_licensed));
  }
}
