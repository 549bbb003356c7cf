/*
 * Hosts a real app widget inside a tile in place of an image. createView reads the widget id from
 * the entity's content and gets the provider info for it. It then asks the activity's
 * AppWidgetHost for a view bound to that id and adds the view, full size, to the inflated widget
 * layout. Touches go through the normal tile handling and also to a stylus helper. A failing state
 * restore is logged instead of thrown.
 */
package com.jalrinor.metro.lib.tile.home;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalrinor.basic.utils.LogHelper;
import com.jalrinor.metro.lib.MetroActivity;
import com.jalrinor.metro.lib.data.TileEntity;
import com.jalrinor.metro.lib.launcher.StylusEventHelper;
import com.jalrinor.win8.lib.R;

/**
 * Tile implementation to host an {@link AppWidgetHostView} in a tile
 * view.
 * 
 */
public class WidgetTile extends TileEntityTile {

	private static final String TAG = LogHelper.makeLogTag(WidgetTile.class);
	protected AppWidgetHostView hostView;
	protected AppWidgetProviderInfo providerInfo;
	private StylusEventHelper mStylusEventHelper;

	/**
	 * Constructor
	 * 
	 * @param context
	 * @param data
	 */
	public WidgetTile(final Context context, final TileEntity data) {
		super(context, data);

	}

	@Override
	protected View createView() {
		// we don't need the image view here as we display a real widget
		// instead
		final String widgetID = this.data.getTContent();
		// The entity content must be a decimal widget id; anything else makes valueOf throw
		// NumberFormatException.
		final int appWidgetId = Integer.valueOf(widgetID);

		this.mStylusEventHelper = new StylusEventHelper(this);

		// The tile's context must be a MetroActivity, because the host is fetched from it through
		// a cast that fails otherwise.
		final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this.getContext());
		// The activity's host is the one that listens, so the widget view gets its updates.
		final AppWidgetHost appWidgetHost = ((MetroActivity) this.getContext()).getAppWidgetHost();
		this.providerInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);
		this.hostView = appWidgetHost.createView(this.getContext(), appWidgetId, this.providerInfo);
		this.hostView.setAppWidget(appWidgetId, this.providerInfo);

		final LayoutInflater mInflater = (LayoutInflater) this.getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		final ViewGroup tileView = (ViewGroup) mInflater.inflate(R.layout.view_metro_widget, this);
		this.hostView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		tileView.addView(this.hostView);
		return tileView;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent ev) {
		boolean result = super.onTouchEvent(ev);
		// The stylus check runs after the base handling on every event, and it can only turn the
		// result to true, never back to false.
		if (this.mStylusEventHelper.checkAndPerformStylusEvent(ev)) {
			result = true;
		}
		return result;
	}

	@Override
	protected void onRestoreInstanceState(final Parcelable state) {
		try {
			// Exceptions from the base restore are logged and dropped, so the tile keeps whatever
			// state it already has.
			super.onRestoreInstanceState(state);
		}
		catch (final Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}

	public AppWidgetHostView getHostView() {
		// Both getters return null until createView has run.
		return this.hostView;
	}

	public AppWidgetProviderInfo getProviderInfo() {
		return this.providerInfo;
	}

}
