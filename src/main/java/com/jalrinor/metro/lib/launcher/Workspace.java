package com.jalrinor.metro.lib.launcher;

/**
 * The home screen's paged workspace as the home activity asks it.
 */
public interface Workspace {

	int getRestorePage();
}
