package com.jalrinor.metro.lib.launcher;

import java.util.ArrayList;

/**
 * Hooks the home activity forwards its events to.
 */
public interface LauncherCallbacks {

	void onResume();

	void onTrimMemory(int level);

	void bindAllApplications(ArrayList<AppInfo> apps);
}
