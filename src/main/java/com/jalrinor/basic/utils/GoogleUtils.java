package com.jalrinor.basic.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Looks up the account name of the first Google account on the device.
 */
public class GoogleUtils {

    /**
     * Tries to get the users G-Mail (Google Mail) address
     *
     * @param context the context, needed to get the package manager
     * @return the mail address for the first found Google account or null, if there are no accounts found, or the needed permission is blocked
     */
    public static String retrieveGoogleAccountMail(Context context) {
        String gmail = null;
        PackageManager pm = context.getPackageManager();

        // Checks the GET_ACCOUNTS permission first, so a missing grant gives null instead of a
        // failed account query.
        int hasPerm = pm.checkPermission(android.Manifest.permission.GET_ACCOUNTS, context.getPackageName());
        if (hasPerm == PackageManager.PERMISSION_GRANTED) {
            AccountManager manager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
            Account[] list = manager.getAccounts();
            for (Account account : list) {
                // Account type is compared case-insensitively. Only the first matching account is
                // returned.
                if (account.type.equalsIgnoreCase("com.google")) {
                    gmail = account.name;
                    return gmail;
                }
            }
            return gmail;
        } else {
            return gmail;
        }
    }
}
