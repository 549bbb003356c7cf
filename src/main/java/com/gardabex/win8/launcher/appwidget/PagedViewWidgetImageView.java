/*
 * An ImageView whose layout requests can be switched off by clearing the public
 * mAllowRequestLayout flag. While the flag is false, changes to the view trigger no layout pass.
 */
package com.gardabex.win8.launcher.appwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

class PagedViewWidgetImageView extends ImageView {
	public boolean mAllowRequestLayout = true; 

	public PagedViewWidgetImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void requestLayout() {
		if (mAllowRequestLayout) {
			super.requestLayout();
		}
	}
}
