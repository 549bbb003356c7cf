/*
 * Single-method callback for a size change, given as four int values.
 */
package com.jalrinor.gui.views;

public interface ISizeChangedListener {

	void onSizeChanged(int w, int h, int oldw, int oldh);

}
