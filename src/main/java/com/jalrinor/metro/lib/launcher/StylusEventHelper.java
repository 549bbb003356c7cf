package com.jalrinor.metro.lib.launcher;

import android.view.MotionEvent;
import android.view.View;

/**
 * Turns a stylus press with the side button held into one long click of the view.
 */
public class StylusEventHelper {

	private final View mView;
	private boolean mIsButtonPressed;

	public StylusEventHelper(final View view) {
		mView = view;
	}

	/** @return true when the event performed the long click (or belongs to one that did) */
	public boolean checkAndPerformStylusEvent(final MotionEvent event) {
		if (!mView.isLongClickable()) {
			return false;
		}
		final boolean stylusButton = event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS
				&& (event.getButtonState() & MotionEvent.BUTTON_SECONDARY) != 0;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mIsButtonPressed = false;
				if (stylusButton && mView.performLongClick()) {
					mIsButtonPressed = true;
					return true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (!mIsButtonPressed && stylusButton && event.getX() >= 0 && event.getY() >= 0
						&& event.getX() < mView.getWidth() && event.getY() < mView.getHeight()
						&& mView.performLongClick()) {
					mIsButtonPressed = true;
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mIsButtonPressed = false;
				break;
		}
		return false;
	}
}
