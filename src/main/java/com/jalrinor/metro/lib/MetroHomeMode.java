/*
 * The two screens the home activity switches between: the tile home screen and the app drawer.
 */
package com.jalrinor.metro.lib;

public enum MetroHomeMode{
	HOMESCREEN, APPDRAWER
}
