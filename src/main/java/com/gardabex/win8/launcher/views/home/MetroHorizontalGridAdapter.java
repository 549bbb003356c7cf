/*
 * Abstract base for horizontal grid adapters; its only override, notifyListeners, just calls the
 * parent's version.
 */
package com.gardabex.win8.launcher.views.home;

import android.content.Context;

import com.gardabex.basic.gui.views.HorizontalGridAdapter;

public abstract class MetroHorizontalGridAdapter extends HorizontalGridAdapter {

	public MetroHorizontalGridAdapter(Context context) {
		super(context);
	}

	@Override
	protected void notifyListeners() {
		super.notifyListeners();
	}

}
