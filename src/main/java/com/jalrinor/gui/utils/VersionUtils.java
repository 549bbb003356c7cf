/*
 * Decides whether the running app is the pro build from its package name, and shows the
 * buy-premium dialog. Static methods delegate to one instance that InjectionRegistry creates on
 * first use through the holder class, so the registry must be able to supply VersionUtils by then.
 * The protected Impl methods let a registered subclass change the checks.
 */
package com.jalrinor.gui.utils;

import android.app.Activity;
import android.content.Context;

import com.jalrinor.gui.actions.BuyPremiumMessage;
import com.jalrinor.basic.registry.InjectionRegistry;

public class VersionUtils {

	protected VersionUtils() {
	}

	public static boolean isProVersion(Context context) {
		return getInstance().isProVersionImpl(context);
	}

	public boolean isProVersionImpl(Context context) {
		boolean res = true;

		// res starts true and is ANDed with each check; with only this check, the result equals
		// isProPackageImpl.
		res &= isProPackageImpl(context);

		return res;
	}

	protected boolean isProPackageImpl(Context context) {
		boolean res = true;
		 String packageName = context.getApplicationContext().getPackageName();
		// Only a package name ending in ".pro" counts as pro; a null name gives false.
		if (packageName == null || !packageName.endsWith(".pro"))
			res &= false;

		return res;
	}
	public static boolean isProPackage(Context context) {
		return getInstance().isProPackageImpl(context);
	}

	public static void showBuyPremium(Activity context) {
		String packagename = context.getPackageName();
		// Adds ".pro" when it is missing, so "x.y" becomes "x.y.pro", and a pro package name stays
		// unchanged.
		if (!packagename.endsWith(".pro"))
			packagename += ".pro";

		showBuyPremium(context, packagename);
	}

	public static void showBuyPremium(Activity context, String packagename) {

		showBuyPremium(context, packagename, null);

	}

	public static void showBuyPremium(final Activity context, final String packagename, final String message) {
		ActivityUtils.hideKeyboard(context);
		context.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The dialog comes from the registry with the activity, package name and message;
				// the message is null when the two-argument overload is used.
				BuyPremiumMessage dialog = InjectionRegistry.get(BuyPremiumMessage.class, context, packagename, message);
				dialog.show(context);

			}
		});
	}
	

	protected static VersionUtils getInstance() {
		return InstanceHolder.INSTANCE;
	}

	private static final class InstanceHolder {

		/**
		 * Class initialisation runs once, on the first getInstance call, and that is when the
		 * registry is asked for the instance.
		 */
		static final VersionUtils INSTANCE = InjectionRegistry.get(VersionUtils.class);

	}
}
