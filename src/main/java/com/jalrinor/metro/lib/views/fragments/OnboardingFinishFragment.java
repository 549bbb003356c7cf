/*
 * Final onboarding screen. Creating its view starts a loading animation, makes sure the tile group
 * table has data (seeding it through initData when it is empty), and marks onboarding as complete.
 * Tapping the action view opens MetroHomeActivity and finishes the onboarding activity.
 */
package com.jalrinor.metro.lib.views.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrinor.basic.utils.ListUtils;
import com.jalrinor.basic.utils.Logger;
import com.jalrinor.gui.material.MaterialActivity;
import com.jalrinor.gui.material.MaterialFragment;
import com.jalrinor.gui.views.GifView;
import com.jalrinor.metro.lib.MetroHomeActivity;
import com.jalrinor.metro.lib.MetroLauncherLibApplication;
import com.jalrinor.metro.lib.data.MetroSQLDataSource;
import com.jalrinor.metro.lib.data.TileGroupEntity;
import com.jalrinor.metro.lib.data.TileGroupSQLTable;
import com.jalrinor.metro.lib.prefs.RuntimeProperty;
import com.jalrinor.win8.lib.R;

import java.util.List;

public class OnboardingFinishFragment extends MaterialFragment {
	public static final String TAG = Logger.makeLogTag(OnboardingFinishFragment.class);

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View onboardingFinishView = inflater.inflate(R.layout.fragment_onboarding_finish, container, false);
		
		View actionView = onboardingFinishView.findViewById(R.id.onboarding_action);
		GifView loadingIcon = (GifView) onboardingFinishView.findViewById(R.id.onboarding_finish_loading);
		loadingIcon.setAnimatedDrawable(R.drawable.windows_loading_white);
		loadingIcon.setDuration(20);
		actionView.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View arg0) {
				// The cast requires the host to be a MaterialActivity, since finish is called on
				// that same activity.
				MaterialActivity a = (MaterialActivity) OnboardingFinishFragment.this.getActivity();
                Intent intent = new Intent(a, MetroHomeActivity.class);
                OnboardingFinishFragment.this.startActivity(intent);
		        // Finishing after the start takes the onboarding activity off the back stack, so
		        // pressing Back on the home screen does not return here.
		        a.finish();			
			}
		});
		Activity a = this.getActivity();
		MetroLauncherLibApplication app = (MetroLauncherLibApplication) a.getApplication();
		MetroSQLDataSource datasource = app.getDatasource();
		TileGroupSQLTable table = datasource.getTileGroupTable();
		// Seeding here means the home screen's tile group lookup normally finds data. Any failure,
		// including one from initData, is logged, and onboarding is still marked complete.
		try{
			List<TileGroupEntity> data = table.getAllActiveData();
			if(ListUtils.isNullOrEmpty(data))
			{
				datasource.initData();
				Log.w(TAG, "Don't know why, but data should already be initialized");
				data = table.getAllActiveData();
			}
		}catch(Throwable t)
		{
			Logger.e(TAG, t.getMessage(),t);
		}
		
		// Set each time this view is created, before the user taps anything, so onboarding counts
		// as finished as soon as this screen is shown.
		RuntimeProperty.ONBOARDING_COMPLETE.get().setBoolean(true);
		
		return onboardingFinishView;
	}
}
