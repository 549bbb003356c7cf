/*
 * Horizontal drawer grid that swaps between four adapters (apps, widgets, basic functions,
 * contacts) according to the stored category setting. updateCategory reads the category, makes
 * sure a layout manager exists and calls one init method, each of which installs its adapter
 * through setAdapter; setAdapter moves the data observer from the old adapter to the new one.
 * onMeasure divides the free height by the item height to get a row count and rebuilds
 * DrawerGridLayoutManager when that count changes. An optional empty view is shown instead of the
 * grid while the adapter has no items, and updateFilter pushes the stored search text into a
 * Filterable adapter.
 */
package com.jalrinor.metro.lib.views.drawer;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.Toast;

import com.jalrinor.basic.utils.Logger;
import com.jalrinor.gui.utils.ApplicationUtils;
import com.jalrinor.metro.lib.MetroHomeActivity;
import com.jalrinor.metro.lib.launcher.AppInfo;
import com.jalrinor.metro.lib.prefs.RuntimeProperty;
import com.jalrinor.metro.lib.views.general.Win8RecyclerView;
import com.jalrinor.win8.lib.R;

import java.util.ArrayList;

public class DrawerAppGridView extends Win8RecyclerView {

	private static final String TAG = Logger.makeLogTag(DrawerAppGridView.class);

	/**
	 * Row height in pixels used by onMeasure; the init methods set it, and widgets use a taller
	 * dimension, which yields fewer rows.
	 */
	int itemHeight;
	private View emptyView;
	private Win8RecyclerView.Adapter mAdapter;

	/**
	 * Starts at 8, so the first measure giving any other count creates the layout manager.
	 */
	private int rows = 8;
	/**
	 * Registered on whichever adapter is current, so every change, insert or removal re-checks the
	 * empty view.
	 */
	private final AdapterDataObserver observer = new AdapterDataObserver() {
		@Override
		public void onChanged() {
			checkIfEmpty();
		}

		@Override
		public void onItemRangeInserted(int positionStart, int itemCount) {
			checkIfEmpty();
		}

		@Override
		public void onItemRangeRemoved(int positionStart, int itemCount) {
			checkIfEmpty();
		}
	};
	protected LayoutManager mLayoutManager;

	public DrawerAppGridView(Context context) {
		super(context);
		init();
	}

	public DrawerAppGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DrawerAppGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	protected void init() {
	}

	public void updateFilter() {
		RecyclerView.Adapter adapter = getAdapter();
		// Only Filterable adapters are filtered; the match runs asynchronously and the grid
		// updates when the adapter publishes results.
		if (adapter instanceof Filterable) {
			Filterable filterAdapter = (Filterable) adapter;

			Filter filter = filterAdapter.getFilter();
			String criteria = RuntimeProperty.FILTER_SEARCH_CRITERIA.get().getString();
			filter.filter(criteria);
		}
	}

	protected void initApps() {
		Logger.d(TAG, "initApps");

		Context context = getContext();
		Resources resources = context.getResources();
		itemHeight = (int) resources.getDimension(R.dimen.activity_drawer_tile_height);
		requestLayout();
		// The cast requires the view to live in a MetroHomeActivity, which supplies the installed
		// app list.
		MetroHomeActivity activity = (MetroHomeActivity) context;
		ArrayList<AppInfo> appList = activity.getApplications();
		ApplicationDrawerAdapter mAdapter = new ApplicationDrawerAdapter(context, appList);
		this.mAdapter = mAdapter;
		setAdapter(this.mAdapter);
		try {
			this.mAdapter.dataSetChanged();
		} catch (IllegalStateException e) {
			Logger.e(TAG, e.getMessage(), e);
		}
	}

	protected void initContacts() {
		Logger.d(TAG, "initContacts");
		Context context = getContext();
		// The contact adapter queries the contacts provider in its constructor, so this call reads
		// all contacts on the calling thread.
		mAdapter = new ContactDrawerAdapter(context);
		setAdapter(mAdapter);

		Resources resources = getResources();
		itemHeight = (int) resources.getDimension(R.dimen.activity_drawer_tile_height);
		requestLayout();
	}

	protected void initWidgets() {
		Logger.d(TAG, "initWidgets");
		Context context = getContext();
		Resources resources = context.getResources();
		itemHeight = (int) resources.getDimension(R.dimen.activity_drawer_widget_height);
		WidgetDrawerGridAdapter adapter = new WidgetDrawerGridAdapter(context);

		MetroHomeActivity homeActivity = (MetroHomeActivity) getContext();
		this.mAdapter = adapter;
		setAdapter(this.mAdapter);
		requestLayout();
		invalidate();

	}

	/**
	 * The value is not used; any call scrolls back to the first item with zero offset, and only
	 * when the grid layout manager is in place.
	 */
	public void setScrollX(int value) {
		if (mLayoutManager != null && mLayoutManager instanceof DrawerGridLayoutManager) {
			DrawerGridLayoutManager layoutManager = (DrawerGridLayoutManager) mLayoutManager;
			layoutManager.scrollToPositionWithOffset(0, 0);
		}
	}

	protected void initBasics() {
		Context context = getContext();
		mAdapter = new FunctionDrawerAdapter(context);
		setAdapter(mAdapter);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Example: measured height 900, top and bottom padding 50 each and item height 200 give
		// (900 - 100) / 200 = 4 rows; a height below one item gives 0.
		int height = getMeasuredHeight();
		height -= getPaddingBottom();
		height -= getPaddingTop();
		// Fallback for a measure pass that happens before any init method has set the height.
		if (itemHeight <= 0) {
			Resources resources = getResources();
			itemHeight = (int) resources.getDimension(R.dimen.activity_drawer_tile_height);
		}

		int targetRows = (height / itemHeight);
		// Rebuilding only on a change keeps a new layout manager from being created on every
		// measure pass.
		if (targetRows != rows) {
			rows = targetRows;
			Logger.d(TAG, "onMeasure: rows:" + rows);
			prepareLayoutManager();
		}

	}

	private void prepareLayoutManager() {
		Logger.d(TAG, "prepareLayoutManager");
		// Spans are rows here because the grid is horizontal; a row count of 0 is raised to 1,
		// since a grid needs at least one span.
		int spanCount = Math.max(rows, 1);
		int orientation = LinearLayoutManager.HORIZONTAL;
		boolean reverseLayout = false;
		Context context = getContext();
		mLayoutManager = new DrawerGridLayoutManager(context, spanCount, orientation, reverseLayout);
		setLayoutManager(mLayoutManager);
	}

	public boolean isInitialized() {
		return mAdapter != null;
	}

	public void updateCategory() {
		try {
			updateCategoryImpl();
		} catch (Throwable t) {
			Logger.e(TAG, t.getMessage(), t);
		}
	}

	@SuppressWarnings("deprecation")
	public void updateCategoryImpl() {
		int category = RuntimeProperty.FILTER_SEARCH_CATEGORY.get().getInt();

		if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) && (category >= 1)) {
			category++;
		}
		// Ensures a layout manager exists even when onMeasure has not yet run.
		if (mLayoutManager == null) {
			prepareLayoutManager();
		}

		if (mAdapter != null) {
		}
		switch (category) {
		case 0:
			initApps();
			break;
		case 1:
			if (ApplicationUtils.hasJellyBean()) {
				initWidgets();
			} else {
				Toast.makeText(getContext(), "Sorry, Android 4.1 required", Toast.LENGTH_SHORT).show();
			}
			break;
		case 2:
			initBasics();
			break;
		case 4:
			initContacts();
			break;
		default:
			initApps();
			break;
		}

	}

	/**
	 * The observer is unregistered from the previous adapter so it stops reporting, then
	 * registered on the new one; passing null detaches the old adapter and leaves the empty view
	 * as it is.
	 */
	public void setAdapter(Win8RecyclerView.Adapter adapter) {
		final RecyclerView.Adapter oldAdapter = getAdapter();
		if (oldAdapter != null) {
			try {
				oldAdapter.unregisterAdapterDataObserver(observer);
			} catch (IllegalStateException e) {
				Logger.e(TAG, e.getMessage(), e);
			}
		}
		super.setAdapter(adapter);
		if (adapter != null) {
			adapter.dataSetChanged();
			try {
				adapter.registerAdapterDataObserver(observer);
			} catch (IllegalStateException e) {
				Logger.e(TAG, e.getMessage(), e);
			}
		}

		checkIfEmpty();
	}

	public void setEmptyView(View emptyView) {
		this.emptyView = emptyView;
		checkIfEmpty();
	}

	/**
	 * Does nothing until both an empty view and an adapter are set; after that exactly one of the
	 * empty view and the grid is visible.
	 */
	void checkIfEmpty() {
		if (emptyView != null && getAdapter() != null) {
			RecyclerView.Adapter adapter = getAdapter();
			final boolean emptyViewVisible = adapter.getItemCount() == 0;
			emptyView.setVisibility(emptyViewVisible ? VISIBLE : GONE);
			setVisibility(emptyViewVisible ? GONE : VISIBLE);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Layout exceptions are logged and swallowed instead of propagating out of the layout
		// pass.
		try {
			super.onLayout(changed, l, t, r, b);
		} catch (Throwable ex) {
			Logger.e(TAG, ex.getMessage(), ex);
		}
	}

}
