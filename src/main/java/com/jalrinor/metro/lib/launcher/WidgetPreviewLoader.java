package com.jalrinor.metro.lib.launcher;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.widget.ImageView;

import com.jalrinor.gui.image.ImageCache;
import com.jalrinor.metro.lib.image.MetroImageFetcher;
import com.jalrinor.win8.lib.R;

/**
 * Loads and caches the preview images of widget providers for the drawer's widget cells.
 */
public class WidgetPreviewLoader {

	private final MetroImageFetcher mFetcher;

	public WidgetPreviewLoader(final Context context) {
		mFetcher = new MetroImageFetcher(context, context.getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size));
		ImageCache.ImageCacheParams params = new ImageCache.ImageCacheParams(context, "widgetpreviews");
		params.setMemCacheSizePercent(0.1f);
		mFetcher.addImageCache(null, params);
	}

	/** Shows the provider's preview in the view, made on a worker thread the first time. */
	public void loadPreview(final AppWidgetProviderInfo info, final ImageView imageView) {
		mFetcher.loadImage(info, imageView);
	}
}
