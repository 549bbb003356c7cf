package com.jalrinor.firebase;

import android.content.Context;

import com.jalrinor.basic.utils.Logger;

/**
 * Settings delivered through Firebase. This build carries no Firebase configuration service, so
 * there is nothing to fetch: the settings keep their stored values and defaults.
 */
public class FirebaseRuntimeProperty {

	private static final String TAG = Logger.makeLogTag(FirebaseRuntimeProperty.class);

	public static void initialize(Context context) {
		Logger.d(TAG, "No Firebase settings service, stored settings are kept");
	}
}
