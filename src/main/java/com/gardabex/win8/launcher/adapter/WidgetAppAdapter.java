/*
 * Widget category grid with two rows and two columns, where both column and row size come from the
 * same activity_app_size_double dimension, so each cell is square.
 */
package com.gardabex.win8.launcher.adapter;

import android.content.Context;

import com.gardabex.win8.launcher.R;
import com.gardabex.win8.launcher.views.home.CategoryAppGridAdapter;

public class WidgetAppAdapter extends CategoryAppGridAdapter {

	public WidgetAppAdapter(Context context) {
		super(context);
	}

	@Override
	public int rowCount() {
		return 2;
	}

	@Override
	public int columnCount() {
		return 2;
	}

	@Override
	public int getColumSize() {
		// getDimension returns float pixels; the int cast truncates, e.g. 191.5 becomes 191.
		return (int) getContext().getResources().getDimension(R.dimen.activity_app_size_double);
	}

	@Override
	public int getRowSize() {
		return (int) getContext().getResources().getDimension(R.dimen.activity_app_size_double);
	}
}
