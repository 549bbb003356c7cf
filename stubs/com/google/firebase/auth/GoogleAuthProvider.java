// Stand-in for Firebase Authentication (firebase-auth, not served on Maven Central): turns the
// Google sign-in token (here the account name) into a credential.
package com.google.firebase.auth;

public class GoogleAuthProvider {

	public static AuthCredential getCredential(String idToken, String accessToken) {
		return new AuthCredential(idToken);
	}
}
