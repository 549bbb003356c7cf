package com.jalrinor.basic.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Looks up the account name of the first Amazon account on the device.
 */
public class AmazonUtils {

	/**
	 * @return the name of the first account whose type is an Amazon type, or null if there is none or
	 * the GET_ACCOUNTS permission is not granted
	 */
	public static String retrieveAmazonAccountMail(Context context) {
		PackageManager pm = context.getPackageManager();
		if (pm.checkPermission(android.Manifest.permission.GET_ACCOUNTS, context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
			return null;
		}
		AccountManager manager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
		for (Account account : manager.getAccounts()) {
			if (account.type.toLowerCase().startsWith("com.amazon")) {
				return account.name;
			}
		}
		return null;
	}
}
