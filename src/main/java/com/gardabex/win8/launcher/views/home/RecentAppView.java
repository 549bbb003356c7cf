/*
 * Shows recent apps as tiles in a fixed grid of six columns and two rows, inflated from
 * view_apps_recent. setRecents clears the grid and adds one RecentAppTile per application, each
 * with the activity_app_margin dimension on every side. Visibility follows the HOME_SHOWRECENT
 * property: whenever a visibility change is reported, the view sets itself back to VISIBLE or GONE
 * based on that property.
 */
package com.gardabex.win8.launcher.views.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import com.gardabex.win8.launcher.ApplicationInfo;
import com.gardabex.win8.launcher.R;
import com.gardabex.win8.launcher.prefs.RuntimeProperty;
import com.gardabex.win8.launcher.tile.home.AbstractMetroTileView;
import com.gardabex.win8.launcher.tile.home.RecentAppTile;
import com.gardabex.win8.launcher.views.general.RuntimeVisibilityAdapter;

import java.util.List;

public class RecentAppView extends LinearLayout {

	/**
	 * Matches the grid's capacity: 6 columns × 2 rows = 12 cells.
	 */
	public static final int MAX_RECENT_TASKS = 12;

	private static final int COLUMN_COUNT = 6;
	private static final int ROW_COUNT = 2;

	private GridLayout gridLayout;

	public RecentAppView(Context context) {
		super(context);
		init();
	}

	public RecentAppView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RecentAppView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (inflater != null) {
			LayoutInflater factory = LayoutInflater.from(getContext());
			final View view = factory.inflate(R.layout.view_apps_recent, this);
			// In the layout editor the grid lookup is skipped, so gridLayout stays null there.
			if (!this.isInEditMode()) {
				gridLayout = (GridLayout) view.findViewById(R.id.view_app_recent_grid);
				gridLayout.setColumnCount(COLUMN_COUNT);
				gridLayout.setRowCount(ROW_COUNT);
			}
		}
		new RuntimeVisibilityAdapter(RuntimeProperty.HOME_SHOWRECENT, this);
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// Every reported visibility change is overridden by the property value, so this view's
		// visibility can't be set against HOME_SHOWRECENT from outside.
		if (RuntimeProperty.HOME_SHOWRECENT.getBoolean()) {
			this.setVisibility(VISIBLE);
		} else {
			this.setVisibility(GONE);
		}

	}

	public void setRecents(List<ApplicationInfo> applications) {
		// Clears the grid first, so each call replaces the previous tiles instead of adding to
		// them; an empty list leaves the grid empty.
		gridLayout.removeAllViews();
		for (ApplicationInfo applicationInfo : applications) {
			AbstractMetroTileView<ApplicationInfo> info = new RecentAppTile(getContext(), applicationInfo);
			info.getView();
			// The tile's layout params are copied into GridLayout params so margins can be set,
			// and the same margin is applied to all four sides.
			GridLayout.LayoutParams params = new GridLayout.LayoutParams(info.getLayoutParams());
			int margin = (int) getContext().getResources().getDimension(R.dimen.activity_app_margin);
			params.setMargins(margin, margin, margin, margin);
			info.setLayoutParams(params);
			gridLayout.addView(info);
		}

	}
}
