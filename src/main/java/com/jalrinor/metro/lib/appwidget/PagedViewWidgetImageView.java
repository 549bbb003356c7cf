/*
 * An ImageView whose requestLayout calls are dropped while the public mAllowRequestLayout flag is
 * false; the flag starts true, so layout requests pass through by default.
 */
package com.jalrinor.metro.lib.appwidget;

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
