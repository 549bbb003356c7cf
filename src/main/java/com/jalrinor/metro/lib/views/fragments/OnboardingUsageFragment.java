/*
 * Onboarding step for usage access. A tap on the action view shows the usage stats question
 * through its singleton and, in the same click, replaces this screen with the finish screen. The
 * message is shown before the switch, and the flow moves on without waiting for any answer to it.
 */
package com.jalrinor.metro.lib.views.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrinor.basic.utils.Logger;
import com.jalrinor.gui.material.MaterialActivity;
import com.jalrinor.gui.material.MaterialFragment;
import com.jalrinor.metro.lib.dialog.UsageStatsQuestion;
import com.jalrinor.win8.lib.R;

public class OnboardingUsageFragment extends MaterialFragment {

	public static final String TAG = Logger.makeLogTag(OnboardingUsageFragment.class);

	@Override
	@Nullable
	public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
			@Nullable final Bundle savedInstanceState)
	{
		final View rootView = inflater.inflate(R.layout.fragment_onboarding_usage, container, false);

		View actionView = rootView.findViewById(R.id.onboarding_action);

		final MaterialActivity activity = (MaterialActivity) getActivity();
		actionView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				UsageStatsQuestion.get().showMessage(activity);

				Fragment fragment;
				fragment = new OnboardingFinishFragment();
				// This uses the one-argument showFragment, while the location and welcome steps
				// pass true.
				activity.showFragment(fragment);

			}

		});

		return rootView;
	}
}
