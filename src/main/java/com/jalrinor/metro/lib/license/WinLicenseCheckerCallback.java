/*
 * License-check callback that turns the checker's verdict into the shared APP_LICENSED runtime
 * flag. On allow, the flag is set from the build checks below. On the not-licensed path it is
 * forced false. When the context is an Activity, that path also sends an analytics event and shows
 * the buy-license dialog. WinVersionUtils.isLicensed later reads the same flag.
 */
package com.jalrinor.metro.lib.license;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.jalrinor.basic.utils.Logger;
import com.jalrinor.gui.analytics.AnalyticsManager;
import com.jalrinor.gui.utils.ApplicationUtils;
import com.jalrinor.metro.lib.prefs.RuntimeProperty;
import com.gardabex.license.ILicenseNotificationCallback;
import com.gardabex.license.LicenseCheckerCallbackAdapter;

public class WinLicenseCheckerCallback extends LicenseCheckerCallbackAdapter {
  private static final String TAG = "MetroLicenseChecker";

  public WinLicenseCheckerCallback(Context context, ILicenseNotificationCallback iLicenseNotificationCallback) {
    super(context, iLicenseNotificationCallback);
  }

  public WinLicenseCheckerCallback(Context context) {
    super(context);
  }

  @Override
  public void allow(int reason) {
    super.allow(reason);
    Logger.d(TAG, "allow");

    try {
      String packageName = context.getPackageName();
      context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
    } catch (PackageManager.NameNotFoundException nnfe) {
      Log.e(TAG, nnfe.getMessage(), nnfe);
    }

    // The flag is false only when DEBUG is off, the build is not a release and the signing key is
    // not the debug keystore. Example: with DEBUG false, a non-release build signed with another
    // key stores false, while a release build stores true.
    if (!AppConfig.DEBUG && !ApplicationUtils.isRelease(context) && !ApplicationUtils.isDebugKeystore(context)) {
      RuntimeProperty.APP_LICENSED.get().setBoolean(false);
    } else {
      RuntimeProperty.APP_LICENSED.get().setBoolean(true);
    }
  }

  @Override
  public void dontAllow(int reason) {
    super.dontAllow(reason);
    Logger.d(TAG, "dontAllow");
  }

  @Override
  protected void performNotLicensedAction() {
    RuntimeProperty.APP_LICENSED.get().setBoolean(false);
    // The dialog needs an Activity; other contexts only get the flag cleared.
    if (context instanceof Activity) {
      Logger.d(TAG, "performNotLicensedAction");

      // The tracker is initialized with the application context before the event is sent.
      AnalyticsManager.initializeAnalyticsTracker(context.getApplicationContext());
      AnalyticsManager.sendEvent("License", "Not licensed", null, 0L);

      WinVersionUtils.showBuyLicense((Activity) context);
    }
  }
}
