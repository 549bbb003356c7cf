// Stand-in for Google Play services sign-in (play-services-auth, not served on Maven Central): signs
// in the Google account the user picks among the accounts on the device (AccountManager).
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class GoogleSignInApi {

	private static final String ACCOUNT_TYPE = "com.google";

	private Context context;

	/**
	 * The device's account picker, limited to Google accounts.
	 */
	@SuppressWarnings("deprecation")
	public Intent getSignInIntent(GoogleApiClient client) {
		context = client.getContext().getApplicationContext();
		return AccountManager.newChooseAccountIntent(null, null, new String[]{ACCOUNT_TYPE}, false, null, null, null, null);
	}

	/**
	 * Succeeds when the picker answered with an account that is on the device; otherwise fails.
	 */
	public GoogleSignInResult getSignInResultFromIntent(Intent data) {
		String name = data != null ? data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME) : null;
		if (name != null && context != null) {
			for (Account account : AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE)) {
				if (account.name.equals(name)) {
					return new GoogleSignInResult(new GoogleSignInAccount(name));
				}
			}
		}
		return new GoogleSignInResult(null);
	}
}
