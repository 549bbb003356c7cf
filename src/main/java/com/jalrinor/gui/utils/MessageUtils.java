package com.jalrinor.gui.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * Short messages to the user: a dialog over an Activity, otherwise a toast.
 */
public class MessageUtils {

	public static void showWarnMessage(Context context, String message) {
		if (context instanceof Activity && !((Activity) context).isFinishing()) {
			new AlertDialog.Builder(context)
					.setMessage(message)
					.setPositiveButton(android.R.string.ok, null)
					.show();
		} else {
			Toast.makeText(context, message, Toast.LENGTH_LONG).show();
		}
	}
}
