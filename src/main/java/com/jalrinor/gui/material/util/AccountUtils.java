package com.jalrinor.gui.material.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The Google accounts on the device and the one the user signed in with (preference
 * "account_name").
 */
public class AccountUtils {

	public static final String ACCOUNT_TYPE = "com.google";

	private static final String PREF_ACTIVE_ACCOUNT = "account_name";

	public static Account[] getAvailableAccounts(Context context) {
		return AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
	}

	public static String getActiveAccountName(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getString(PREF_ACTIVE_ACCOUNT, null);
	}

	/**
	 * The device account whose name is the active account name, or null.
	 */
	public static Account getActiveAccount(Context context) {
		String name = getActiveAccountName(context);
		for (Account account : getAvailableAccounts(context)) {
			if (account.name.equals(name)) {
				return account;
			}
		}
		return null;
	}

	/**
	 * Google+ profile data is not loaded, so there is never any.
	 */
	public static boolean hasPlusInfo(Context context, String accountName) {
		return false;
	}
}
