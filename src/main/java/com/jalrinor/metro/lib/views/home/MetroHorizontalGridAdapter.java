/*
 * Abstract base over MatrixGridViewAdapter whose notifyListeners override only delegates to the
 * superclass.
 */
package com.jalrinor.metro.lib.views.home;

import android.content.Context;

import com.gardabex.matrix.grid.MatrixGridViewAdapter;

public abstract class MetroHorizontalGridAdapter extends  MatrixGridViewAdapter {

	public MetroHorizontalGridAdapter(Context context) {
		super(context);
	}

	@Override
	protected void notifyListeners() {
		super.notifyListeners();
	}
}
