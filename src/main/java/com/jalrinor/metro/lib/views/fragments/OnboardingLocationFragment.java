/*
 * Onboarding step that asks for coarse location and then moves on, whatever the user answers. A
 * click on the action view asks the hosting MaterialActivity for the permission. The granted and
 * the denied callbacks both log and call next, so a denial never blocks the flow. next then picks
 * the following screen from the usage access state.
 */
package com.jalrinor.metro.lib.views.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrinor.basic.utils.ApplicationUtils;
import com.jalrinor.basic.utils.Logger;
import com.jalrinor.gui.material.MaterialActivity;
import com.jalrinor.gui.material.MaterialFragment;
import com.jalrinor.gui.material.PermissionCallback;
import com.jalrinor.win8.lib.R;

public class OnboardingLocationFragment extends MaterialFragment {

	public static final String TAG = Logger.makeLogTag(OnboardingLoginFragment.class);

	@Override
	@Nullable
	public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
			@Nullable final Bundle savedInstanceState)
	{
		final View rootView = inflater.inflate(R.layout.fragment_onboarding_location, container, false);

		View actionView = rootView.findViewById(R.id.onboarding_action);

		// The activity is captured once, when the view is created, and the click listener reuses
		// it. The host must be a MaterialActivity, or this cast fails.
		final MaterialActivity activity = (MaterialActivity) getActivity();
		actionView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				activity.requestPermission(new PermissionCallback() {

					@Override
					public void permissionGranted() {
						Logger.d(TAG, "permissionGranted");
						next();
					}

					@Override
					public void permissionDenied() {
						Logger.d(TAG, "permissionDenied");
						// A denial advances exactly like a grant.
						next();
					}

				}, android.Manifest.permission.ACCESS_COARSE_LOCATION);
			}
		});

		return rootView;
	}

	/**
	 * The next step depends on usage access: without it the usage screen follows, with it the flow
	 * jumps straight to the finish screen.
	 */
	protected void next() {
		MaterialActivity activity = (MaterialActivity) getActivity();
		boolean hasAccess = ApplicationUtils.hasUsageAccessPermission(activity);
		Fragment fragment;
		if (!hasAccess) {
			fragment = new OnboardingUsageFragment();
		} else {
			fragment = new OnboardingFinishFragment();
		}
		activity.showFragment(fragment, true);
	}
}
