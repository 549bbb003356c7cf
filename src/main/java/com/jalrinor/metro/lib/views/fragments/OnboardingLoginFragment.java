/*
 * Onboarding sign-in step with two exits. The primary button asks the host MaterialActivity for
 * GET_ACCOUNTS and, once granted, starts Google sign-in for an ID token and the email address.
 * onActivityResult trades that ID token for a Firebase credential. When Firebase reports a
 * signed-in user, the email, display name and photo URL are written to RuntimeProperty values
 * before next() opens the location step. The skip button calls next() at once. A denied permission
 * or any failed sign-in keeps the user on this step.
 */
package com.jalrinor.metro.lib.views.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.jalrinor.basic.utils.Logger;
import com.jalrinor.gui.material.MaterialActivity;
import com.jalrinor.gui.material.MaterialFragment;
import com.jalrinor.gui.material.PermissionCallback;
import com.jalrinor.metro.lib.prefs.RuntimeProperty;
import com.jalrinor.win8.lib.R;

/**
 * Onboarding step after the disclaimer: the user signs in with a Google account of the device or
 * skips; both go on to the location step. The signed-in account is stored where the home screen
 * reads it.
 */
public class OnboardingLoginFragment extends MaterialFragment {
	public static final String TAG = Logger.makeLogTag(OnboardingLoginFragment.class);

	/**
	 * Marks the sign-in request so that onActivityResult can tell its result apart from any other
	 * request code.
	 */
	private static final int RC_SIGN_IN = 9001;

	@Override
	@Nullable
	public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
			@Nullable final Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.fragment_onboarding_login, container, false);

		rootView.findViewById(R.id.onboarding_action).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// The cast requires a MaterialActivity host; any other host throws
				// ClassCastException on the first tap.
				MaterialActivity activity = (MaterialActivity) getActivity();
				activity.requestPermission(new PermissionCallback() {
					@Override
					public void permissionGranted() {
						signIn();
					}

					@Override
					public void permissionDenied() {
						// A denial only logs it, so the user stays here and can tap again or skip.
						Logger.d(TAG, "permissionDenied");
					}
				}, Manifest.permission.GET_ACCOUNTS);
			}
		});
		rootView.findViewById(R.id.onboarding_skip).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				next();
			}
		});
		return rootView;
	}

	protected void signIn() {
		// FIREBASE_WEB_ID must already hold the web client id. The ID token requested for it is
		// the one onActivityResult later hands to Firebase.
		GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
				.requestIdToken(RuntimeProperty.FIREBASE_WEB_ID.get().getString())
				.requestEmail()
				.build();
		// The client is only used to build the sign-in intent below.
		GoogleApiClient client = new GoogleApiClient.Builder(getActivity())
				.addApi(Auth.GOOGLE_SIGN_IN_API, options)
				.build();
		// The fragment's own startActivityForResult is used, so the result returns to this
		// fragment's onActivityResult with RC_SIGN_IN.
		startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(client), RC_SIGN_IN);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != RC_SIGN_IN) {
			return;
		}
		GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
		// An unsuccessful sign-in shows a toast and stops here, so no Firebase call is made.
		if (!result.isSuccess()) {
			Toast.makeText(getActivity(), R.string.onboarding_login_failed, Toast.LENGTH_SHORT).show();
			return;
		}
		// The listener is bound to the activity, so the completion callback is tied to that
		// activity's lifecycle.
		final Activity activity = getActivity();
		FirebaseAuth.getInstance()
				.signInWithCredential(GoogleAuthProvider.getCredential(result.getSignInAccount().getIdToken(), null))
				.addOnCompleteListener(activity, new OnCompleteListener<AuthResult>() {
					@Override
					public void onComplete(Task<AuthResult> task) {
						// Both conditions must hold: a successful task and a current user that is
						// not null.
						FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
						if (!task.isSuccessful() || user == null) {
							Toast.makeText(activity, R.string.onboarding_login_failed, Toast.LENGTH_SHORT).show();
							return;
						}
						// The email goes into both ACCOUNT_NAME and FIREBASE_MAIL. An account
						// without a photo stores null as its URL.
						RuntimeProperty.ACCOUNT_NAME.get().setString(user.getEmail());
						RuntimeProperty.FIREBASE_NAME.get().setString(user.getDisplayName());
						RuntimeProperty.FIREBASE_URL.get().setString(user.getPhotoUrl() != null ? user.getPhotoUrl().toString() : null);
						RuntimeProperty.FIREBASE_MAIL.get().setString(user.getEmail());
						next();
					}
				});
	}

	/**
	 * Both the skip button and a completed sign-in lead here.
	 */
	protected void next() {
		MaterialActivity activity = (MaterialActivity) getActivity();
		activity.showFragment(new OnboardingLocationFragment(), true);
	}
}
