package com.gardabex.win8.launcher;

/**
 * The two views the home activity switches between. HOMESCREEN is the initial one.
 */
public enum MetroHomeMode{
	HOMESCREEN, APPDRAWER
}
