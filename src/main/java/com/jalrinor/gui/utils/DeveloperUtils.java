package com.jalrinor.gui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

/**
 * Market and share intents: the store page of a package, the developer's other apps, a share chooser.
 */
public class DeveloperUtils {

	/** Opens the store page of the given package. */
	public static void showMarket(Context context, String packageName) {
		start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
	}

	/** Opens the store's list of apps by the developer of this app. */
	public static void showDeveloperApps(Context context) {
		start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:exampledev")));
	}

	/** Offers the text to the apps that can send it. */
	public static void share(Context context, String subject, String text) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, subject);
		send.putExtra(Intent.EXTRA_TEXT, text);
		start(context, Intent.createChooser(send, subject));
	}

	/** True on Amazon devices. */
	public static boolean isKindleFire() {
		return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
	}

	private static void start(Context context, Intent intent) {
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
