/*
 * First onboarding screen: it fills the title with the app name and, when the action view is
 * tapped, shows the disclaimer screen in the hosting MaterialActivity.
 */
package com.jalrinor.metro.lib.views.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrinor.gui.material.MaterialActivity;
import com.jalrinor.gui.material.MaterialFragment;
import com.jalrinor.win8.lib.R;

public class OnboardingWelcomeFragment extends MaterialFragment {

	@Override
	@Nullable
	public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
			@Nullable final Bundle savedInstanceState)
	{
		final View rootView = inflater.inflate(R.layout.fragment_onboarding_welcome, container, false);

		TextView titleView = (TextView) rootView.findViewById(R.id.onboarding_welcome_title);

		String appName = getString(R.string.app_name);
		// The title string is a format resource with the app name passed as its argument, so the
		// title follows whatever app_name resolves to.
		titleView.setText(getString(R.string.onboarding_welcome_title, appName));

		View actionView = rootView.findViewById(R.id.onboarding_action);
		actionView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// The activity is looked up at click time, not captured when the view is created.
				MaterialActivity activity = (MaterialActivity) getActivity();
				Fragment fragment = new OnboardingDisclaimerFragment();
				activity.showFragment(fragment, true);
			}
		});

		return rootView;
	}
}
