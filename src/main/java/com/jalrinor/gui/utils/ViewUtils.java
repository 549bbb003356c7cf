package com.jalrinor.gui.utils;

import android.graphics.Rect;
import android.view.View;

/**
 * View measurements.
 */
public class ViewUtils {

	/** Percentage (0-100) of the view's area visible on screen; 0 when it is not shown. */
	public static int getVisiblePercent(View view) {
		if (view == null || !view.isShown()) {
			return 0;
		}
		long area = (long) view.getWidth() * view.getHeight();
		Rect rect = new Rect();
		if (area <= 0 || !view.getGlobalVisibleRect(rect)) {
			return 0;
		}
		return (int) ((long) rect.width() * rect.height() * 100 / area);
	}
}
