package com.jalrinor.metro.lib;

import android.os.Bundle;

import com.jalrinor.gui.material.MaterialActivity;
import com.jalrinor.metro.lib.views.fragments.OnboardingWelcomeFragment;
import com.jalrinor.win8.lib.R;

/**
 * Walks a new user through the onboarding steps, starting with the welcome screen; each step
 * shows the next one in the content frame.
 */
public class MetroOnboardingActivity extends MaterialActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		if (savedInstanceState == null) {
			showFragment(new OnboardingWelcomeFragment());
		}
	}
}
