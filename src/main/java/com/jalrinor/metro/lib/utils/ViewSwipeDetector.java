/*
 * Turns one touch gesture on a view into one of four swipe callbacks on an ISwipeListener. onTouch
 * saves the finger position at ACTION_DOWN and compares it with the position at ACTION_UP. The
 * larger of the horizontal and vertical movement picks the axis, and ties go to vertical. The
 * movement must exceed minDistance pixels (100 by default) to fire a callback. The listener must
 * be set before the first gesture completes, and setEnabled(false) returns every event to the view
 * unhandled.
 */
package com.jalrinor.metro.lib.utils;

import android.view.MotionEvent;
import android.view.View;

import com.jalrinor.basic.utils.Logger;
import com.jalrinor.gui.swipe.ISwipeListener;

public class ViewSwipeDetector implements View.OnTouchListener {

	private static final String TAG = Logger.makeLogTag(ViewSwipeDetector.class);

	private ISwipeListener swipeListener;

	/**
	 * Threshold in pixels. A movement exactly equal to it does not count, since the checks use >.
	 */
	private int minDistance = 100;
	private float downX, downY, upX, upY;
	private boolean enabled = true;
	private final View view;

	public ViewSwipeDetector(View view) {
		this.view = view;
	}

	public void setSwipeListener(ISwipeListener swipeListener) {
		this.swipeListener = swipeListener;
	}

	public void setMinDistance(int minDistance) {
		this.minDistance = minDistance;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (!enabled) {
			return false;
		}
		boolean consumed = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			downX = event.getX();
			downY = event.getY();
			// Returning true for ACTION_DOWN is what makes the view deliver the later ACTION_UP of
			// the same gesture to this listener.
			return true;
		}
		case MotionEvent.ACTION_UP: {
			upX = event.getX();
			upY = event.getY();

			// Positive deltaX means the finger moved left. Down at 300 and up at 150 gives 150 >
			// 100, so onRightToLeftSwipe fires.
			float deltaX = downX - upX;
			float deltaY = downY - upY;

			if (Math.abs(deltaX) > Math.abs(deltaY)) {
				// HORIZONTAL SCROLL
				if (Math.abs(deltaX) > this.minDistance) {
					if (deltaX < 0) {
						swipeListener.onLeftToRightSwipe();
						consumed = true;
					}
					if (deltaX > 0) {
						swipeListener.onRightToLeftSwipe();
						consumed = true;
					}
				}
			} else {
				// VERTICAL SCROLL
				if (Math.abs(deltaY) > this.minDistance) {
					if (Math.abs(deltaY) > this.minDistance) {
						if (deltaY < 0) {
							swipeListener.onTopToBottomSwipe();
						}
						if (deltaY > 0) {
							Logger.d(TAG, "onBottomToTopSwipe");
							swipeListener.onBottomToTopSwipe();
						}
					}
					consumed = true;
				} else {
					Logger.d(TAG,
							"Swipe was only " + Math.abs(deltaX) + " long, need at least " + this.minDistance);
					// Too short vertical swipes are not consumed
					break;
				}
			}
			// Horizontal gestures of any length reach this line; only short vertical ones leave
			// early through the break above.
			consumed = true;
		}
		default:
			break;
		}

		return consumed;
	}

}
