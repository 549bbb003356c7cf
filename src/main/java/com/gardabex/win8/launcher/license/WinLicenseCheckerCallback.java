/*
 * Handles the outcome of a Play licensing check and records it in the APP_LICENSED runtime
 * property, reporting a text result to an optional listener. An allowed check sets the flag to
 * true. A refusal sets it to false and, when the context is an Activity, shows the buy-license
 * dialog. A refusal with reason RETRY leaves the flag unchanged.
 */
package com.gardabex.win8.launcher.license;

import android.app.Activity;
import android.content.Context;

import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.Policy;
import com.gardabex.win8.launcher.prefs.RuntimeProperty;

public class WinLicenseCheckerCallback implements LicenseCheckerCallback {

	/**
	 * Null when built with the one-argument constructor; each use checks for null first.
	 */
	protected ILicenseNotificationCallback notificationCallback;

	protected Context context;

	public WinLicenseCheckerCallback(Context context, ILicenseNotificationCallback notificationCallback) {
		this.context = context;
		this.notificationCallback = notificationCallback;
	}

	public WinLicenseCheckerCallback(Context context) {
		this(context, null);
	}

	@Override
	public void allow(int reason) {
		// On a finishing activity nothing is reported or recorded, so no dialog opens on a closing
		// screen.
		if ((this.context instanceof Activity) && ((Activity) this.context).isFinishing()) {
			return;
		}

		if (notificationCallback != null) {
			notificationCallback.displayResult("allowed");
		}

		RuntimeProperty.APP_LICENSED.setBoolean(true);
	}

	@Override
	public void dontAllow(int reason) {
		if ((this.context instanceof Activity) && ((Activity) this.context).isFinishing()) {
			return;
		}

		if (notificationCallback != null) {
			notificationCallback.displayResult("not allowed");
		}

		if (reason == Policy.RETRY) {
			// TODO normally you would present the option for
			// the user to retry their license check
		} else {
			performNotLicensedAction();
		}
	}

	/**
	 * Protected, so a subclass can override what happens on refusal; this version clears the flag
	 * before showing the dialog.
	 */
	protected void performNotLicensedAction() {
		RuntimeProperty.APP_LICENSED.setBoolean(false);

		if (context instanceof Activity) {
			WinVersionUtils.showBuyLicense((Activity) context);
		}
	}

	@Override
	public void applicationError(int errorCode) {
		// Application errors only print a line; APP_LICENSED keeps whatever value it had.
		System.out.println("Wuff");
	}
}
