/*
 * Produces an icon bitmap for a launchable app entry, preferring the launcher theme's replacement
 * icon over the app's own. With a theme, a resource id of 0 means there is no replacement, so the
 * app's icon is decoded and scaled to the exact target size. A non-zero id loads the theme
 * drawable at the screen density. Without a theme, the app icon is only decoded with sampling. Any
 * caught failure is logged, and the bundled metro_icon is decoded instead whenever no bitmap was
 * produced.
 */
package com.jalrinor.metro.lib.image;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.jalrinor.basic.utils.LogHelper;
import com.jalrinor.gui.image.ImageCache;
import com.jalrinor.gui.image.ImageResizer;
import com.jalrinor.gui.utils.BitmapUtils;
import com.jalrinor.metro.lib.MetroLauncherLibApplication;
import com.jalrinor.metro.lib.theme.AbstractTheme;
import com.jalrinor.win8.lib.R;

public class ResolveInfoImageProcess extends AbstractImageProcess<ResolveInfo> {
  private static final String TAG = LogHelper.makeLogTag(ResolveInfoImageProcess.class);
  private static final boolean DEBUG = false;

  /**
   * Optional decode cache set by the caller. It stays null until setImageCache is called and is
   * passed as-is to the resizer.
   */
  private ImageCache imageCache;
  protected int mImageWidth;
  protected int mImageHeight;

  public void setImageSize(int imageWidth, int imageHeight) {
    mImageWidth = imageWidth;
    mImageHeight = imageHeight;
  }

  public ResolveInfoImageProcess(Context context) {
    super(context);

    Resources resources = context.getResources();
    // Both sides default to the same square thumbnail dimension until setImageSize overrides them.
    mImageWidth = resources.getDimensionPixelSize(R.dimen.image_thumbnail_size);
    mImageHeight = resources.getDimensionPixelSize(R.dimen.image_thumbnail_size);

  }

  @Override
  public Bitmap processBitmap(ResolveInfo data) {
    Bitmap bm = null;

    Context context = getContext();

    // The application must be a MetroLauncherLibApplication. This cast sits outside every try
    // block, so any other application type makes processBitmap throw.
    MetroLauncherLibApplication application = (MetroLauncherLibApplication) context.getApplicationContext();

    AbstractTheme theme = application.getLauncherTheme();

    Resources resources = context.getResources();

    if (theme != null) {

      DisplayMetrics displayMetrics = resources.getDisplayMetrics();
      int density = displayMetrics.densityDpi;
      int resID = theme.getDrawableId(data, density);
      if (resID == 0) {
        PackageManager packageManager = context.getPackageManager();
        try {
          Resources appResources = packageManager.getResourcesForApplication(data.activityInfo.packageName);
          ImageCache imageCache = getImageCache();
          int iconResource = data.getIconResource();
          // Sampling only brings the decode size toward the target; the createScaledBitmap call
          // then forces the exact width and height. If decoding yields null, the scaling call
          // throws, the catch logs it and the default icon is used.
          Bitmap icon = ImageResizer.decodeSampledBitmapFromResource(appResources, iconResource, mImageWidth, mImageHeight, imageCache);
          bm = Bitmap.createScaledBitmap(icon, mImageWidth, mImageHeight, true);
        }
        catch (Throwable t) {
          LogHelper.e(TAG, t.getMessage(), t);
        }
      }
      else {
        PackageManager packageManager = context.getPackageManager();
        try {
          packageManager.getResourcesForApplication(data.activityInfo.packageName);
          Drawable d = theme.getDrawable(resID, density);
          // A bitmap drawable's own bitmap is returned directly and is not resized to the target
          // size. Other drawables are converted through BitmapUtils.
          if (d instanceof BitmapDrawable) {
            BitmapDrawable drawable = (BitmapDrawable) d;
            bm = drawable.getBitmap();
          }
          else {
            bm = BitmapUtils.drawableToBitmap(d);
          }
        }
        catch (Throwable t) {
          LogHelper.e(TAG, t.getMessage(), t);
        }
      }
    }
    else {

      PackageManager packageManager = context.getPackageManager();
      int iconResource = data.getIconResource();
      try {
        Resources appResources = packageManager.getResourcesForApplication(data.activityInfo.packageName);
        ImageCache imageCache = getImageCache();
        // Unlike the themed path, this result is not rescaled, so its final size depends on how
        // the resizer samples it.
        bm = ImageResizer.decodeSampledBitmapFromResource(appResources, iconResource, mImageWidth, mImageHeight, imageCache);
      }
      catch (Throwable t) {
        LogHelper.e(TAG, t.getMessage(), t);
      }

    }

    if (bm == null) {
      bm = BitmapFactory.decodeResource(resources, R.drawable.metro_icon);
    }

    return bm;
  }

  private ImageCache getImageCache() {
    return imageCache;
  }

  public void setImageCache(ImageCache imageCache) {
    this.imageCache = imageCache;
  }
}
