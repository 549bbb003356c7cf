// Stand-in for Firebase Authentication (firebase-auth, not served on Maven Central): signs in the
// account of a Google credential, in this process only, and tells the state listeners.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAuth {

	private static final FirebaseAuth INSTANCE = new FirebaseAuth();

	private final List<AuthStateListener> listeners = new ArrayList<AuthStateListener>();

	private FirebaseUser currentUser;

	public static FirebaseAuth getInstance() {
		return INSTANCE;
	}

	public FirebaseUser getCurrentUser() {
		return currentUser;
	}

	/**
	 * Fails for a credential without an account.
	 */
	public Task<AuthResult> signInWithCredential(AuthCredential credential) {
		if (credential == null || credential.accountName == null) {
			return new Task<AuthResult>(new IllegalArgumentException("No account to sign in"));
		}
		currentUser = new FirebaseUser(credential.accountName);
		for (AuthStateListener listener : new ArrayList<AuthStateListener>(listeners)) {
			listener.onAuthStateChanged(this);
		}
		return new Task<AuthResult>(null);
	}

	/**
	 * The listener is told the current state at once, and again on each sign-in.
	 */
	public void addAuthStateListener(AuthStateListener listener) {
		listeners.add(listener);
		listener.onAuthStateChanged(this);
	}

	public void removeAuthStateListener(AuthStateListener listener) {
		listeners.remove(listener);
	}

	public interface AuthStateListener {
		void onAuthStateChanged(FirebaseAuth auth);
	}
}
