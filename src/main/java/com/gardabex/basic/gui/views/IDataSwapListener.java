/*
 * Receives the two indexes exchanged by the adapter's swapItems call.
 */
package com.gardabex.basic.gui.views;

public interface IDataSwapListener {

	void onSwapEvent(int itemA, int itemB);

}
