/*
 * Decides whether to show an ad and shows it either as an interstitial through
 * MetroInterstitialManager or by starting an activity. Both paths call shouldShowAdvertisement,
 * whose static counter is shared, so every check moves it whether or not an ad appears. A caller
 * that passes an AdCloseCallback gets onAdClosed at once when no interstitial is shown.
 */
package com.jalrinor.metro.lib.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.jalrinor.basic.utils.LogHelper;
import com.jalrinor.basic.utils.Logger;
import com.jalrinor.gui.ad.AdCloseCallback;
import com.jalrinor.metro.lib.license.WinVersionUtils;
import com.jalrinor.metro.lib.utils.IntentUtils;

import java.util.Calendar;
import java.util.Date;

public class AdvertisementUtils {
    public static final double INFO_POSSIBILITY = 0.1;
    public static final double ADD_POSSIBILITY = 1d;
    /**
     * Count of checks that must pass before the random test runs; it is public and not final, so
     * other code can change how far apart ads are.
     */
    public static int LAST_ADD_LIMIT = 0;
    private static final String TAG = Logger.makeLogTag(AdvertisementUtils.class);
    private static int lastAddShow = 0;

    public static void checkAdvertisement(Context context) {
        checkAdvertisement(context, null);
    }

    public static boolean checkAdvertisement(Context context, AdCloseCallback callback) {
        boolean isPremium = WinVersionUtils.isPremiumUser(context);
        // This runs before the premium test, so the counter still advances for premium users.
        boolean shouldShow = shouldShowAdvertisement(context);
        boolean interstialAddShown = false;
        if (!isPremium && shouldShow) {
            interstialAddShown = MetroInterstitialManager.show(true, callback);
        }
        // With no interstitial the callback fires here, so a caller waiting on it can go on; a
        // shown ad leaves the callback with MetroInterstitialManager.
        if (callback != null && !interstialAddShown) {
            callback.onAdClosed();
        }
        return interstialAddShown;
    }

    // The unlock package is only honoured until a fixed end date.
    public static boolean isUnlockInstalled(Context context) {
        boolean result = false;
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        Date now = cal.getTime();
        cal.set(2014, 6, 20);
        Date nextDate = cal.getTime();
        if (now.before(nextDate)) {
            Log.v(TAG, "Date specified [" + nextDate + "] is before today [" + now + "]");
            String packageName = "com.example.win8.unlock";
            result = IntentUtils.isPackageInstalled(context, packageName);
        } else {
            Log.v(TAG, "Date specified [" + nextDate + "] is NOT before today [" + now + "]");
        }
        return result;
    }

    public static void showAdvertisement(Context context) {
        // The context must be an Activity, because the cast below fails otherwise; the result
        // comes back to that activity with request code 9.
        Intent trackIntent = new Intent("android.intent.action.SYNC");
        trackIntent.setType("advertisment/admob");
        ((Activity) context).startActivityForResult(trackIntent, 9);
    }

    public static void showAdvertismentIfNessesary(Context context) {
        try {
            boolean result = shouldShowAdvertisement(context);
            if (result) {
                AdvertisementUtils.showAdvertisement(context);
            }
        } catch (Throwable t) {
            // Throwable is caught, so any failure, including a ClassCastException from a context
            // that is not an Activity, is only logged.
            LogHelper.e(TAG, t.getMessage(), t);
        }
    }

    public static boolean shouldShowAdvertisement(Context context) {
        boolean isProAllowed = WinVersionUtils.isProAllowed(context);
        boolean isProPackage = WinVersionUtils.isProPackage(context);
        boolean result = false;
        if (!isProAllowed && !isProPackage) {
            // Worked case with the current constants: the counter goes from 0 to 1, and 1 > 0
            // holds. Math.random() is below 1, so it passes ADD_POSSIBILITY, the result is true
            // and the counter goes back to 0. Every call for a non-pro user therefore returns
            // true.
            lastAddShow = lastAddShow + 1;
            if (lastAddShow > LAST_ADD_LIMIT) {
                if (Math.random() <= ADD_POSSIBILITY) {
                    result = true;
                    lastAddShow = 0;
                }
            }
        }
        return result;
    }
}
