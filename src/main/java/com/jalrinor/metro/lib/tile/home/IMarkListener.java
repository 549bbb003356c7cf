/*
 * Single-method callback interface; markChanged takes no arguments and returns nothing.
 */
package com.jalrinor.metro.lib.tile.home;

public interface IMarkListener {
	void markChanged();
}
