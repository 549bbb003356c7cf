/*
 * Grid adapter for the quick app area that fixes the column count at 3 and reports -1 rows,
 * leaving everything else to its parent class.
 */
package com.gardabex.win8.launcher.adapter;

import android.content.Context;

import com.gardabex.win8.launcher.views.home.MetroHorizontalGridAdapter;

public class QuickAppAdapter extends MetroHorizontalGridAdapter {

	public QuickAppAdapter(Context context) {
		super(context);
	}

	@Override
	public int rowCount() {
		return -1;
	}

	@Override
	public int columnCount() {
		return 3;
	}
}
