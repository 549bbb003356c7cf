package com.jalrinor.metro.lib;

import com.jalrinor.metro.lib.launcher.AppInfo;
import com.jalrinor.metro.lib.launcher.WidgetsModel;

import java.util.ArrayList;

/**
 * Receives the binds of {@link MetroLauncherModel}; every answer here is empty, the home activity
 * overrides what it uses.
 */
public class MetroLauncherLauncherCallback implements MetroLauncherModel.Callbacks {

	@Override
	public boolean setLoadOnResume() {
		return false;
	}

	@Override
	public int getCurrentWorkspaceScreen() {
		return 0;
	}

	@Override
	public void startBinding() {
	}

	@Override
	public void bindAllApplications(ArrayList<AppInfo> apps) {
	}

	@Override
	public void bindAllPackages(WidgetsModel listUserElementsModel) {
	}

	@Override
	public void bindSearchProviderChanged() {
	}

	@Override
	public void onPageBoundSynchronously(int page) {
	}

	@Override
	public boolean isAllAppsButtonRank(int rank) {
		return false;
	}

	@Override
	public void dumpLogsToLocalData() {
	}
}
