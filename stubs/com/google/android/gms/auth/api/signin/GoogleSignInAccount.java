// Stand-in for Google Play services sign-in (play-services-auth, not served on Maven Central): the
// signed-in device account; its name stands for the id and the id token.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

	private final String name;

	GoogleSignInAccount(String name) {
		this.name = name;
	}

	public String getId() {
		return name;
	}

	public String getIdToken() {
		return name;
	}
}
