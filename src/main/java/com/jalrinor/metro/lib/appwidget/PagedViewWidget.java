/*
 * Drawer cell for one widget provider: applyFromAppWidgetProviderInfo sets the name and stores the
 * provider and loader, ensurePreview later asks the loader to fill the image, and clear blanks
 * both before reuse. getContainer prefers a PendingAddWidgetInfo tag over the stored provider, and
 * the cell always reports one column, one row and a match for any filter.
 */
package com.jalrinor.metro.lib.appwidget;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardabex.matrix.drag.IDataViewContainer;
import com.jalrinor.gui.utils.ApplicationUtils;
import com.jalrinor.metro.lib.launcher.WidgetPreviewLoader;
import com.jalrinor.win8.lib.R;

/**
 * A drawer cell showing one widget provider: its name and its preview image.
 */
public class PagedViewWidget extends LinearLayout implements IDataViewContainer<AppWidgetProviderInfo> {

	private AppWidgetProviderInfo mInfo;
	private WidgetPreviewLoader mLoader;

	public PagedViewWidget(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows the provider's name and remembers where its preview comes from. */
	public void applyFromAppWidgetProviderInfo(final AppWidgetProviderInfo info, final WidgetPreviewLoader loader) {
		mInfo = info;
		mLoader = loader;
		final TextView name = (TextView) findViewById(R.id.view_app_small_text);
		if (name != null) {
			// From Lollipop the label comes from loadLabel with the package manager; older
			// versions read the label field directly.
			name.setText(ApplicationUtils.hasLollipop() ? info.loadLabel(getContext().getPackageManager()) : info.label);
		}
	}

	/** Asks the loader for the preview of the applied provider. */
	public void ensurePreview() {
		// Nothing loads before applyFromAppWidgetProviderInfo has run, or after clear has dropped
		// the provider.
		if (mInfo != null && mLoader != null) {
			mLoader.loadPreview(mInfo, getPagedViewWidgetImageView());
		}
	}

	/** Blanks the cell before it shows another provider. */
	public void clear() {
		mInfo = null;
		final ImageView image = getPagedViewWidgetImageView();
		if (image != null) {
			image.setImageDrawable(null);
		}
		final TextView name = (TextView) findViewById(R.id.view_app_small_text);
		if (name != null) {
			name.setText(null);
		}
	}

	public ImageView getPagedViewWidgetImageView() {
		return (ImageView) findViewById(R.id.view_app_small_image);
	}

	@Override
	public AppWidgetProviderInfo getContainer() {
		final Object tag = getTag();
		// A PendingAddWidgetInfo tag wins even after clear, since clear leaves the tag untouched.
		return tag instanceof PendingAddWidgetInfo ? ((PendingAddWidgetInfo) tag).info : mInfo;
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public void setParent(final ViewGroup parent) {
	}

	@Override
	public boolean filter(final String filter) {
		return true;
	}

	@Override
	public int getColumCount() {
		return 1;
	}

	@Override
	public int getRowCount() {
		return 1;
	}
}
