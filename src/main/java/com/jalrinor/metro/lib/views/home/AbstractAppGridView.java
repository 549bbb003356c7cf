/*
 * Base grid view for home-screen tiles, built on MetroGridView, which supplies the sizing fields
 * and adapter used here. It caps the item count from the runtime row and column preferences. It
 * can derive a row count from the tallest child and store it in the adapter. Its init and
 * drag-finish hooks are left empty for subclasses.
 */
package com.jalrinor.metro.lib.views.home;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.jalrinor.basic.network.entity.IObjectChangeListener;
import com.jalrinor.basic.utils.Logger;
import com.jalrinor.metro.lib.MetroActivity;
import com.jalrinor.metro.lib.prefs.RuntimeProperty;
import com.gardabex.matrix.grid.MetroGridView;

/**
 * Abstract app grid view for tile entity objects. 
 * To view tiles in a grid, concrete implementations are needed. 
 */
public abstract class AbstractAppGridView extends MetroGridView {


	/**
	 * Stored by setStartIndex for subclasses; this class does not read it.
	 */
	protected int startIndex = 0;

	private IObjectChangeListener listener;

	public static final  int MIN_ITEM_COUNT = 6;

	public static final int DEFAULT_ITEM_COUNT = 20;

	public static final int DEFAULT_START_POSITION = 20;

	public AbstractAppGridView(Context context) {
		super(context);
	}

	public AbstractAppGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AbstractAppGridView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Rows times columns, never below 6. For example, a 2x2 grid gives 6 and a 4x5 grid gives 20.
	 */
	protected int getMaxItemCount() {
		return Math.max(MIN_ITEM_COUNT, RuntimeProperty.HOME_GRID_ROWS.get().getInt() * RuntimeProperty.HOME_GRID_COLUMNS.get().getInt());
	}

	/**
	 * Locks on the application context, the same lock CategoryAppGridView.initAdapter holds. An
	 * Activity context must be a MetroActivity for the cast to succeed. It only logs when the
	 * activity is finishing or paused.
	 */
	protected void updateTilesPreferences() {
		synchronized (this.getContext().getApplicationContext()) {
			Logger.d("updateTilesPreferences", "updateTilesPreferences with"+this.getContext());
			if(getContext() instanceof Activity){
				MetroActivity activity = (MetroActivity)getContext();
				if(activity.isFinishing()) {
					Log.e("AbstractAppGridView", "Activity is closing, don't update");
				} else if(activity.isPaused()) {
					Log.e("AbstractAppGridView", "Activity is paused, don't update");
				}
			}
		}
	}

	public void performInit() {	}

	/**
	 * Example: height 900, vertical padding 60 and tallest child 140 give 840/140 = 6 rows, or 4
	 * when recent items are shown. Integer division drops the remainder. Nothing is computed until
	 * a child has been measured, which also avoids dividing by zero.
	 */
	protected void computeGridMatrixSize2(int widthSize, int heightSize) {
		if (!isInEditMode()) {
			final int computationHeight = heightSize - getVerticalPadding(this);
			if (biggestChildHeight > 0) {

				// number of possible vertical grids;
				computedRowCount = computationHeight / (biggestChildHeight);

				final boolean showRecent = RuntimeProperty.HOME_SHOWRECENT.get().getBoolean();

				if(showRecent) {
					computedRowCount = computedRowCount-2;
				}

				// save the rowCount in adapter!
				adapter.setOverwriteRowCount(computedRowCount);
			}

		}
	}

	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Deprecated
	protected void initUpdateBroadcastReceiver() {
	}

	public void unregisterReceiver() {
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	/**
	 * Empty here; CategoryAppGridView overrides it to save tile order after a drag.
	 */
	@Override
	protected void notifyDragFinished() {}

}
