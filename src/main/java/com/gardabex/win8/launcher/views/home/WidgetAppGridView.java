/*
 * A CategoryAppGridView that provides the three standard view constructors. Its initAdapter and
 * onMeasure overrides only call the parent methods, so it sets up its adapter and measures exactly
 * as the base grid does.
 */
package com.gardabex.win8.launcher.views.home;

import android.content.Context;
import android.util.AttributeSet;

public class WidgetAppGridView extends CategoryAppGridView {

	public WidgetAppGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public WidgetAppGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WidgetAppGridView(Context context) {
		super(context);
	}

	@Override
	protected void initAdapter() {
		super.initAdapter();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
