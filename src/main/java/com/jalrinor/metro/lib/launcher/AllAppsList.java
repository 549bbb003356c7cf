package com.jalrinor.metro.lib.launcher;

import java.util.ArrayList;

/**
 * The model's list of all launchable apps, with the ones added since the last bind.
 */
public class AllAppsList {

	public ArrayList<AppInfo> data = new ArrayList<AppInfo>();
	public ArrayList<AppInfo> added = new ArrayList<AppInfo>();

	public AllAppsList(final IconCache iconCache, final AppFilter appFilter) {
	}

	/** Adds the app unless an app with the same component is already held. */
	public void add(final AppInfo info) {
		for (AppInfo app : data) {
			if (app.componentName != null && app.componentName.equals(info.componentName)) {
				return;
			}
		}
		data.add(info);
		added.add(info);
	}

	public void clear() {
		data.clear();
		added.clear();
	}
}
