/*
 * Extends the shared image fetcher so that its bitmap-processing step can turn app and widget
 * entries into bitmaps. processBitmap picks a per-type processor. ResolveInfo entries go to
 * ResolveInfoImageProcess, which gets this fetcher's target size and cache. AppWidgetProviderInfo
 * entries go to WidgetPreviewProcess.
 */
package com.jalrinor.metro.lib.image;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.jalrinor.basic.utils.LogHelper;
import com.jalrinor.gui.image.ImageCache;
import com.jalrinor.gui.image.ImageFetcher;

public class MetroImageFetcher extends ImageFetcher {
  private static final String TAG = LogHelper.makeLogTag(MetroImageFetcher.class);
  private static final boolean DEBUG = false;

  public MetroImageFetcher(Context context, int size) {
    super(context, size);
    init();
  }

  public MetroImageFetcher(Context context, int imageWidth, int imageHeight) {
    super(context, imageWidth, imageHeight);
    init();
  }

  protected void init() {
    getContext();
  }

  @Override
  public void loadImage(Object data, ImageView imageView) {
    super.loadImage(data, imageView);
  }

  /**
   * Creates the bitmap for an app ({@link ResolveInfo}) or a widget ({@link AppWidgetProviderInfo}).
   */
  @Override
  protected Bitmap processBitmap(Object data) {

    Bitmap bm = null;

    // Any other data type falls through both branches and returns null.
    if (data instanceof ResolveInfo) {

      ResolveInfo info = (ResolveInfo) data;
      ImageCache imageCache = getImageCache();

      ResolveInfoImageProcess infoProcess = new ResolveInfoImageProcess(getContext());
      // Replaces the processor's default thumbnail dimension with this fetcher's configured size,
      // so app icons match the size the fetcher was built for.
      infoProcess.setImageSize(mImageWidth, mImageHeight);
      infoProcess.setImageCache(imageCache);

      bm = infoProcess.processBitmap(info);

    }
    else if (data instanceof AppWidgetProviderInfo) {
      AppWidgetProviderInfo appWidgetProviderInfo = (AppWidgetProviderInfo) data;

      // The widget preview processor gets neither this fetcher's size nor its cache and builds its
      // own preview bitmap.
      IBitmapProcess<AppWidgetProviderInfo> infoProcess = new WidgetPreviewProcess(getContext());
      bm = infoProcess.processBitmap(appWidgetProviderInfo);

    }

    return bm;
  }
}
