/*
 * Shows the onboarding disclaimer screen. Tapping its action view asks the hosting activity to
 * show an OnboardingLoginFragment.
 */
package com.jalrinor.metro.lib.views.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrinor.gui.material.MaterialActivity;
import com.jalrinor.gui.material.MaterialFragment;
import com.jalrinor.win8.lib.R;

public class OnboardingDisclaimerFragment extends MaterialFragment {

	/** {@inheritDoc} */
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View onboardingDisclaimerView = inflater.inflate(R.layout.fragment_onboarding_disclaimer, container, false);
		
		View actionView = onboardingDisclaimerView.findViewById(R.id.onboarding_action);
		actionView.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View arg0) {
				// The cast requires the host to be a MaterialActivity. The true flag is passed to
				// showFragment along with a new login fragment for each tap.
				MaterialActivity a = (MaterialActivity) OnboardingDisclaimerFragment.this.getActivity();
		        Fragment fragment = new OnboardingLoginFragment();
		        a.showFragment(fragment,true);	
			}
		});
		
		return onboardingDisclaimerView;
	}
	
	
}
