/*
 * Defines the category indices 0 to 6 that the sidebar search list maps its rows onto. It also
 * defines a grid adapter that reports -1 for both row and column counts and passes listener
 * notification straight to its parent.
 */
package com.gardabex.win8.launcher.adapter;

import android.content.Context;

import com.gardabex.basic.gui.views.HorizontalGridAdapter;

public class MainAppAdapter extends HorizontalGridAdapter {

	static public final int CATEGORY_APPS = 0;

	static public final int CATEGORY_WIDGET = 1;

	static public final int CATEGORY_FUNCTIONS = 2;

	static public final int CATEGORY_LIVE = 3;

	static public final int CATEGORY_CONTACTS = 4;

	static public final int CATEGORY_SETTINGS = 5;

	static public final int CATEGORY_FILES = 6;

	/**
	 * Equals the number of categories above; the sidebar shows one fewer below API 16 by dropping
	 * the widget entry.
	 */
	static public final int CATEGORY_COUNT = 7;
	
	public MainAppAdapter(Context context) {
		super(context);
	}

	@Override
	public int rowCount() {
		return -1;
	}
	
	@Override
	public int columnCount() {
		return -1;
	}

	@Override
	public void notifyListeners() {
		super.notifyListeners();
	}
}
