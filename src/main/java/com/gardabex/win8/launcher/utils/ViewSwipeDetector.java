/*
 * Turns one touch gesture on a view into one of four swipe callbacks on an ISwipeListener by
 * comparing where the finger went down with where it lifted. The axis with more movement picks
 * horizontal or vertical, and the move must exceed minDistance pixels on that axis. setEnabled
 * lets the owner switch detection off, and then every event is passed on unconsumed.
 */
package com.gardabex.win8.launcher.utils;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.gardabex.basic.gui.swipe.ISwipeListener;

public class ViewSwipeDetector implements View.OnTouchListener {
	
	final static String logTag = "ViewSwipeDetector";
	
	private final View view;
	/**
	 * Measured in the view's pixel coordinates; the distance must be strictly greater than this.
	 */
	private int minDistance = 100;
	private boolean enabled = true;
	
	public ViewSwipeDetector(View activity) {
		this.view = activity;
	}
	
	private float downX, downY, upX, upY;
	
	private ISwipeListener swipeListener;



	/**
	 * Must be set before a gesture completes while enabled, because the callbacks are invoked on
	 * it directly.
	 */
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


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		boolean consume = false;
		
		if (!enabled) {
			return false;
		}
		
		switch(event.getAction())
		{
			case MotionEvent.ACTION_DOWN: {
				downX = event.getX();
				downY = event.getY();
				// Consuming the down event is what makes Android deliver the rest of the gesture,
				// including ACTION_UP, to this listener.
				consume = true;
			break;
			}
			case MotionEvent.ACTION_UP: {
				upX = event.getX();
				upY = event.getY();
				
				// Deltas are down minus up, so a negative deltaX means the finger moved right.
				// Down at x 50 and up at x 200 gives -150, a left-to-right swipe when minDistance
				// is 100.
				float deltaX = downX - upX;
				float deltaY = downY - upY;
				
				// Equal horizontal and vertical movement takes the vertical branch.
				if (Math.abs(deltaX) > Math.abs(deltaY)) {
					//Horizontal swipe
					if (Math.abs(deltaX) > minDistance) {
						// left or right
						if (deltaX < 0) { 
							swipeListener.onLeftToRightSwipe();
							consume = true;
							break; 
						}
						if (deltaX > 0) { 
							swipeListener.onRightToLeftSwipe();
							consume = true;
							break; 
						}
					}
				} else {
					
					//vertical swipe
					if (Math.abs(deltaY) > minDistance) {
		                // top or down
		                if (deltaY < 0) { 
		                	swipeListener.onTopToBottomSwipe();
		                }
		                if (deltaY > 0) { 
		                	swipeListener.onBottomToTopSwipe();
		                }
	                
					} else {
						
						
						Log.i(logTag, "Swipe was only " + Math.abs(deltaY) + " long, need at least " + minDistance);
						// Short vertical moves return false, while short horizontal moves fall
						// through below and are still consumed.
						break;
					}
				}
				consume = true;
				break;
			}
				
		}
		
		return consume;
	}
}
