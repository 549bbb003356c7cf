package com.jalrinor.metro.lib.appwidget;

import android.appwidget.AppWidgetProviderInfo;
import android.os.Parcelable;

/**
 * The widget provider a drawer cell offers for adding, kept as the cell's tag.
 */
public class PendingAddWidgetInfo {

	public final AppWidgetProviderInfo info;

	public PendingAddWidgetInfo(final AppWidgetProviderInfo info, final String mimeType, final Parcelable data) {
		this.info = info;
	}
}
