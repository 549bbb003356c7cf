/*
 * A CategoryAppGridView whose createAdapter supplies a QuickAppAdapter, so this grid differs from
 * its parent only in the adapter it fills. Its other overrides (updateTilesPreferences, init,
 * performInit) each call the parent method without adding anything.
 */
package com.gardabex.win8.launcher.views.home;

import android.content.Context;
import android.util.AttributeSet;

import com.gardabex.basic.network.entity.IObjectChangeListener;
import com.gardabex.win8.launcher.adapter.QuickAppAdapter;

public class QuickAppGridView extends CategoryAppGridView {
	protected IObjectChangeListener listener;

	public QuickAppGridView(Context context) {
		super(context);
	}

	public QuickAppGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QuickAppGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected MetroHorizontalGridAdapter createAdapter() {
		QuickAppAdapter quickAppAdapter = new QuickAppAdapter(getContext());
		return quickAppAdapter;
	}

	@Override
	protected synchronized void updateTilesPreferences() {
		super.updateTilesPreferences();
	}

	@Override
	public void init() {
		super.init();
	}

	@Override
	public void performInit() {
		super.performInit();
	}

}
