/*
 * Turns a drag on a tile into that tile's long press. ACTION_DOWN records the start point and
 * time, and each ACTION_MOVE compares horizontal and vertical travel to pick the dominant axis.
 * Once travel along that axis exceeds SWIPE_MIN_DISTANCE, the shared TILE_MARKED property is reset
 * to -1 and onLongClick is called on the tile, if the tile is still reachable. Vertical swipes do
 * this only while HOME_DRAG_LOCKED is false. The touch is never consumed, so the view's own
 * handling still runs.
 */
package com.jalrinor.metro.lib.tile.home;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.jalrinor.basic.binding.Property;
import com.jalrinor.basic.utils.Logger;
import com.jalrinor.metro.lib.prefs.RuntimeProperty;

import java.lang.ref.WeakReference;

public class MetroFlingListener implements View.OnTouchListener {

	private static final String TAG = "MetroFlingListener";
	private static boolean DEBUG = false;
	/**
	 * Touch-down coordinates that every later ACTION_MOVE measures its distance from, so they only
	 * mean something after an ACTION_DOWN has arrived.
	 */
	private float downXValue;
	private float downYValue;
	private long time;

	// Constant value for swipe
	private static final int SWIPE_MIN_DISTANCE = 20;
	/**
	 * Held weakly so the listener does not keep the tile reachable; once the tile has been
	 * collected, a swipe still resets TILE_MARKED but calls nothing.
	 */
	private final WeakReference<AbstractMetroTileView> parentRef;

	/**
	 * Constructor
	 * 
	 * @param tile
	 *            tile whose long click is triggered by a swipe
	 */
	public MetroFlingListener(final AbstractMetroTileView tile) {
		this.parentRef = new WeakReference<AbstractMetroTileView>(tile);
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		// Switch on motion event type
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			// Set starting values
			this.downXValue = event.getX();
			this.downYValue = event.getY();
			this.time = System.currentTimeMillis();
			if (DEBUG) {
				Log.v(TAG, "x = " + this.downXValue);
				Log.v(TAG, "y = " + this.downYValue);
			}
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			// Read and set current values
			final float currentX = event.getX();
			final float currentY = event.getY();
			Logger.d(TAG, Math.abs(this.downXValue - currentX) + ">" + Math.abs(this.downYValue - currentY));
			// Handling left and right swipe
			if (Math.abs(this.downXValue - currentX) > Math.abs(this.downYValue - currentY)) {
				if (DEBUG) {
					Log.v(TAG, "x");
				}
				if (currentX > (this.downXValue + SWIPE_MIN_DISTANCE)) {
					Logger.d(TAG, "right");
					final Property property = RuntimeProperty.TILE_MARKED.get();
					property.setInt(-1);
					final AbstractMetroTileView tileRef = this.parentRef.get();
					if (tileRef != null) {
						tileRef.onLongClick(v);
					}
					break;
				} else if (currentX < (this.downXValue - SWIPE_MIN_DISTANCE)) {
					Logger.d(TAG, "left");
					final Property property = RuntimeProperty.TILE_MARKED.get();
					property.setInt(-1);
					final AbstractMetroTileView tileRef = this.parentRef.get();
					if (tileRef != null) {
						tileRef.onLongClick(v);
					}
					break;
				}
			} else {
				// Handling up and down swipe
				if (DEBUG) {
					Logger.d(TAG, "y ");
				}
				if (currentY > (this.downYValue + SWIPE_MIN_DISTANCE)) {
					Logger.d(TAG, "down");
					// While the home screen is drag-locked, vertical swipes do nothing at all and
					// leave TILE_MARKED untouched; horizontal swipes have no such gate.
					if (!RuntimeProperty.HOME_DRAG_LOCKED.get().getBoolean()) {
						final Property property = RuntimeProperty.TILE_MARKED.get();
						property.setInt(-1);
						final AbstractMetroTileView tileRef = this.parentRef.get();
						if (tileRef != null) {
							tileRef.onLongClick(v);
						}
						break;
					}
				} else if ((this.downYValue - SWIPE_MIN_DISTANCE) > currentY) {
					Logger.d(TAG, "up");
					if (!RuntimeProperty.HOME_DRAG_LOCKED.get().getBoolean()) {
						final Property property = RuntimeProperty.TILE_MARKED.get();
						property.setInt(-1);
						final AbstractMetroTileView tileRef = this.parentRef.get();
						if (tileRef != null) {
							tileRef.onLongClick(v);
						}
						break;
					}
				}
			}
		}
		default:
			break;

		}
		// Never consume the event so it keeps being dispatched
		return false;
	}
}
