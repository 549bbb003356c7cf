/*
 * Single-method callback interface; colorChanged takes no arguments and returns nothing.
 */
package com.jalrinor.metro.lib.tile.home;

public interface IColorChangeListener {
	void colorChanged();
}
