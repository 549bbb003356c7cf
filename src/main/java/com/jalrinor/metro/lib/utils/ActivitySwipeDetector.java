/*
 * Classifies a touch gesture as a swipe by comparing its down and up positions. onTouch records
 * the down point and, on up, computes the displacement. Horizontal movement beyond MIN_DISTANCE
 * takes priority over vertical, and the matching direction callback runs; here the callbacks only
 * log. Shorter gestures return false, so the event is left unconsumed.
 */
package com.jalrinor.metro.lib.utils;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.jalrinor.gui.swipe.ISwipeListener;
import com.jalrinor.gui.swipe.SwipeAdapter;

public class ActivitySwipeDetector extends SwipeAdapter implements View.OnTouchListener, ISwipeListener {

	static final String logTag = "ActivitySwipeDetector";
	private final Context activity;
	/**
	 * Distance in the event's pixel coordinates; the movement must be strictly greater to count.
	 */
	static final int MIN_DISTANCE = 100;

	private float downX, downY, upX, upY;

	public ActivitySwipeDetector(Context activity) {
		this.activity = activity;
	}


	private boolean actionDownDone = false;

	@Override
	public void onRightToLeftSwipe() {
		Log.i(logTag, "RightToLeftSwipe!");
	}

	@Override
	public void onLeftToRightSwipe() {
		Log.i(logTag, "LeftToRightSwipe!");
	}

	@Override
	public void onTopToBottomSwipe() {
		Log.i(logTag, "onTopToBottomSwipe!");
	}

	@Override
	public void onBottomToTopSwipe() {
		Log.i(logTag, "onBottomToTopSwipe!");
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		boolean handled = true;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				actionDownDone = true;
				downX = event.getX();
				downY = event.getY();
				break;
			}
			case MotionEvent.ACTION_UP: {
				actionDownDone = false;
				upX = event.getX();
				upY = event.getY();

				// A positive deltaX means the finger moved left: down at 300 and up at 100 give
				// 200, a right-to-left swipe.
				float deltaX = downX - upX;
				float deltaY = downY - upY;

				// swipe horizontal?
				if(Math.abs(deltaX) > MIN_DISTANCE) {
					// left or right
					if(deltaX < 0) { this.onLeftToRightSwipe(); }
					else
					if(deltaX > 0) {
						this.onRightToLeftSwipe();
					}
					else {
						Log.i(logTag, "Swipe was only " + Math.abs(deltaX) + " long, need at least " + MIN_DISTANCE);
						return false;
					}
				}
				// swipe vertical?
				else
				if(Math.abs(deltaY) > MIN_DISTANCE) {
					// top or down
					if(deltaY < 0) { this.onTopToBottomSwipe(); }
					// Vertical is checked only when the horizontal distance was 100 or less; a
					// positive deltaY means the finger moved up.
					if(deltaY > 0) { this.onBottomToTopSwipe(); }
				}
				else {
					Log.i(logTag, "Swipe was only " + Math.abs(deltaX) + " long, need at least " + MIN_DISTANCE);
					return false; // We don't consume the event
				}

				break;
			}
			// Moves are consumed without tracking the position; they only set the flag if the down
			// event was missed.
			case MotionEvent.ACTION_MOVE: {
				if (!actionDownDone)
				{
					actionDownDone = true;
				}
				break;
			}
			default: {
				// Other actions, such as cancel, are reported as not handled.
				handled = false;
				break;
			}
		}
		return handled;
	}

}
