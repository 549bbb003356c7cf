/*
 * Callbacks for four swipe directions, with enable flags for each direction and a hideViews hook.
 */
package com.jalrinor.gui.swipe;

public interface ISwipeListener {

	void hideViews();

	void onRightToLeftSwipe();

	void onLeftToRightSwipe();

	boolean isLeftEnabled();

	boolean isRightEnabled();

	void onTopToBottomSwipe();

	void onBottomToTopSwipe();

	boolean isTopEnabled();

	boolean isBotEnabled();

}
