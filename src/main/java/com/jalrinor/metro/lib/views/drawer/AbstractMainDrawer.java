/*
 * Base for drawer adapters built on GridListViewAdapter. The constructor takes the shared
 * ImageFetcher from the hosting home activity and keeps it for subclasses, which supply the items;
 * E is the item type handed to showPopupMenu. The class also defines the numeric drawer category
 * ids.
 */
package com.jalrinor.metro.lib.views.drawer;

import android.content.Context;
import android.view.View;

import com.jalrinor.basic.network.entity.IObjectChangeListener;
import com.jalrinor.basic.utils.Logger;
import com.jalrinor.gui.image.ImageFetcher;
import com.jalrinor.metro.lib.MetroHomeActivity;
import com.gardabex.matrix.drag.GridListViewAdapter;

public abstract class AbstractMainDrawer<E> extends GridListViewAdapter {

	private static final String TAG = "MainAppAdapter";
	protected IObjectChangeListener listener;
	public static final int CATEGORY_APPS = 0;
	public static final int CATEGORY_WIDGET = 1;
	public static final int CATEGORY_FUNCTIONS = 2;
	public static final int CATEGORY_LIVE = 3;
	
	public static final int CATEGORY_CONTACTS = 4;
	public static final int CATEGORY_SETTINGS = 5;
	public static final int CATEGORY_FILES = 6;
	/**
	 * Number of categories above, whose ids run from 0 to 6.
	 */
	public static final int CATEGORY_COUNT = 7;

	protected ImageFetcher mImageFetcher;

	public AbstractMainDrawer(Context context) {
		super(context);

		// The adapter's context has to be a MetroHomeActivity; any other context makes this cast
		// throw ClassCastException during construction.
		MetroHomeActivity metroActivity = (MetroHomeActivity) getContext();
		ImageFetcher imageFetcher = metroActivity.getImageFetcher();
		setImageFetcher(imageFetcher);

	}

	protected void init() {
	}

	public void setImageFetcher(ImageFetcher mImageFetcher) {
		this.mImageFetcher = mImageFetcher;
	}

	@Override
	public int columnCount() {
		return -1;
	}

	@Override
	public int rowCount() {
		return -1;
	}

	/**
	 * The default only logs; subclasses that offer a menu override it.
	 */
	protected void showPopupMenu(View v, E container) {
		Logger.d(TAG, "popup not implemented");
	}

	@Override
	public void notifyListeners() {
		super.notifyListeners();
	}
}
