/*
 * Grid layout manager for the drawer that takes its padding from resource margins instead of the
 * RecyclerView: left and end come from the home content left and right margins, while start falls
 * back to the inherited left padding. Without a context these overrides return 0.
 */
package com.jalrinor.metro.lib.views.drawer;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.GridLayoutManager;

import com.jalrinor.win8.lib.R;

public class DrawerGridLayoutManager extends GridLayoutManager {

	private Context context;

	public DrawerGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
		super(context, spanCount, orientation, reverseLayout);
		this.context = context;
	}

	@Override
	public int getPaddingLeft() {
		int padding;
		if (context != null) {
			Resources resources = context.getResources();
			padding = (int) resources.getDimension(R.dimen.metro_home_content_margin_left);
		} else {
			padding = 0;
		}
		return padding;
	}

	@Override
	public int getPaddingStart() {
		return super.getPaddingLeft();
	}

	@Override
	public int getPaddingEnd() {
		int padding;
		if (context != null) {
			Resources resources = context.getResources();
			padding = (int) resources.getDimension(R.dimen.metro_home_content_margin_right);
		} else {
			padding = 0;
		}
		return padding;
	}

	@Override
	public int getPaddingRight() {
		// Right padding uses the same right-margin value as end.
		return getPaddingEnd();
	}
}
