// Stand-in for Firebase Authentication (firebase-auth, not served on Maven Central): the signed-in
// user, named after the Google account on the device; there is no profile photo.
package com.google.firebase.auth;

import android.net.Uri;

public class FirebaseUser {

	private final String accountName;

	FirebaseUser(String accountName) {
		this.accountName = accountName;
	}

	public String getUid() {
		return accountName;
	}

	public String getEmail() {
		return accountName;
	}

	/**
	 * The part of the account name before the "@".
	 */
	public String getDisplayName() {
		int at = accountName.indexOf('@');
		return at > 0 ? accountName.substring(0, at) : accountName;
	}

	public Uri getPhotoUrl() {
		return null;
	}
}
