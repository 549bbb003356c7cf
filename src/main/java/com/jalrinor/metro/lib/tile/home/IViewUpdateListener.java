/*
 * Single-method callback interface; onUpdate takes no arguments and returns nothing.
 */
package com.jalrinor.metro.lib.tile.home;

public interface IViewUpdateListener {

	void onUpdate();
}
