// Stand-in for Firebase Authentication (firebase-auth, not served on Maven Central): the Google
// account a sign-in is made with.
package com.google.firebase.auth;

public class AuthCredential {

	final String accountName;

	AuthCredential(String accountName) {
		this.accountName = accountName;
	}
}
