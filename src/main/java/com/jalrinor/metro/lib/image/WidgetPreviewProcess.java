package com.jalrinor.metro.lib.image;

import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.jalrinor.basic.utils.LogHelper;
import com.jalrinor.win8.lib.R;

public class WidgetPreviewProcess extends AbstractImageProcess<AppWidgetProviderInfo> {
  private static final String TAG = LogHelper.makeLogTag(WidgetPreviewProcess.class);

  private int mDragViewMultiplyColor;
  /**
   * Padding around the icon as a fraction of its size, e.g. 0.25 × 48 px = 12 px.
   */
  private final float sWidgetPreviewIconPaddingPercentage = 0.25f;
  private final int mAppIconSize;

  private final Drawable mDefaultWidgetBackground;

  public WidgetPreviewProcess(Context context) {
    super(context);

    Resources resources = context.getResources();
    mAppIconSize = resources.getDimensionPixelSize(R.dimen.app_icon_size);

    mDefaultWidgetBackground = resources.getDrawable(R.drawable.default_widget_preview_holo);
  }

  @Override
  public Bitmap processBitmap(AppWidgetProviderInfo data) {

    // Fixed 4x4 span: at 400 px per cell that caps at 1600x1600, so the 200x200 limit is what
    // bounds the result.
    int[] cellSpans = { 4, 4 };
    Bitmap result = getWidgetPreview(data.provider, data.previewImage, data.icon, cellSpans[0], cellSpans[1], 200, 200);

    return result;
  }

  public Bitmap getWidgetPreview(ComponentName provider, int previewImage,
      int iconId, int cellHSpan, int cellVSpan, int maxWidth,
      int maxHeight) {
    // Load the preview image if possible
    String packageName = provider.getPackageName();
    // A negative maximum means no limit.
    if (maxWidth < 0) {
      maxWidth = Integer.MAX_VALUE;
    }
    if (maxHeight < 0) {
      maxHeight = Integer.MAX_VALUE;
    }

    Drawable drawable = null;
    // 0 means the provider declares no preview image.
    if (previewImage != 0) {
      drawable = getContext().getPackageManager()
          .getDrawable(packageName, previewImage, null);
      if (drawable == null) {
        Log.w(TAG, "Can't load widget preview drawable 0x"
            + Integer.toHexString(previewImage) + " for provider: "
            + provider);
      }
    }

    int bitmapWidth;
    int bitmapHeight;
    boolean widgetPreviewExists = (drawable != null);
    if (widgetPreviewExists) {
      bitmapWidth = drawable.getIntrinsicWidth();
      bitmapHeight = drawable.getIntrinsicHeight();
      // A real preview is also capped at the estimated size of its cells.
      maxWidth = Math.min(maxWidth, estimateCellWidth(cellHSpan));
      maxHeight = Math.min(maxHeight, estimateCellHeight(cellVSpan));
    }
    else {
      bitmapWidth = estimateCellWidth(cellHSpan);
      bitmapHeight = estimateCellHeight(cellVSpan);
      // Without a preview, square spans get an icon-sized bitmap: icon 48 and offset 12 give 96
      // for spans above 1 and 72 for 1x1. Other spans keep the estimate, e.g. 2x1 gives 800x400.
      if (cellHSpan == cellVSpan) {
        int minOffset = (int) (mAppIconSize * sWidgetPreviewIconPaddingPercentage);
        if (cellHSpan > 1) {
          bitmapWidth = bitmapHeight = mAppIconSize + 4 * minOffset;
        }
        else {
          bitmapWidth = bitmapHeight = mAppIconSize + 2 * minOffset;
        }
      }
    }

    // Scale down so that the preview fits into the maximum width and height
    float scale = 1f;
    // One scale factor for both sides keeps the aspect ratio, e.g. 800x400 with max 200x200 gives
    // 0.25, so 200x100.
    if (bitmapWidth > maxWidth) {
      scale = maxWidth / (float) bitmapWidth;
    }
    if (scale * bitmapHeight > maxHeight) {
      scale = maxHeight / (float) bitmapHeight;
    }
    if (scale != 1f) {
      bitmapWidth = (int) (scale * bitmapWidth);
      bitmapHeight = (int) (scale * bitmapHeight);
    }

    // Both sizes must be positive here; createBitmap rejects zero or negative values.
    Bitmap preview = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
    if (widgetPreviewExists) {
      renderDrawableToBitmap(drawable, preview, 0, 0, bitmapWidth,
          bitmapHeight);
    }
    else {
      final int appIconSize = mAppIconSize;
      int minOffset = (int) (appIconSize * sWidgetPreviewIconPaddingPercentage);
      int smallest = Math.min(bitmapWidth, bitmapHeight);
      // The icon only shrinks when the bitmap is smaller than the icon plus padding and is never
      // enlarged, e.g. smallest side 60 against 72 gives about 0.83.
      float iconScale = Math.min((float) smallest / (appIconSize + 2 * minOffset), 1f);

      // The background frame is drawn only for multi-cell spans; a 1x1 preview shows just the
      // icon.
      if (cellHSpan != 1 || cellVSpan != 1) {
        renderDrawableToBitmap(mDefaultWidgetBackground, preview, 0, 0, bitmapWidth, bitmapHeight);
      }

      try {
        Drawable icon = null;

        // Centres the scaled icon in the bitmap.
        int hoffset = (int) ((bitmapWidth / 2) - (appIconSize * iconScale) / 2);
        int yoffset = (int) ((bitmapHeight / 2) - (appIconSize * iconScale) / 2);

        PackageManager pm = getContext().getPackageManager();
        try {
          ApplicationInfo info = pm.getApplicationInfo(provider.getPackageName(), 0);
          icon = info.loadIcon(getContext().getPackageManager());
        }
        catch (Throwable e) {
          LogHelper.e(TAG, e.getMessage(), e);
        }

        // The library icon stands in when the app's icon cannot be loaded.
        if (icon == null) {
          Resources resources = getContext().getResources();
          icon = resources.getDrawable(R.drawable.metro_icon);
        }

        renderDrawableToBitmap(icon, preview, hoffset, yoffset,
            (int) (appIconSize * iconScale), (int) (appIconSize * iconScale));

      }
      catch (Resources.NotFoundException e) {
      }
    }

    return preview;
  }

  public int estimateCellWidth(int hSpan) {
    // A fixed 400 px per cell, independent of the screen.
    return (400 * hSpan);
  }

  public int estimateCellHeight(int vSpan) {
    return (400 * vSpan);
  }

  /**
   * Render the drawable to a bitmap.
   * 
   * @param drawable
   *          The drawable to render
   * @param bitmap
   *          The bitmap we are rendering to
   * @param x
   *          The x offset at which to render the drawable
   * @param y
   *          The y offset at which to render the drawable
   * @param w
   *          The width that the drawable should be scaled to
   * @param h
   *          The height that the drawable should be scaled to
   */
  private void renderDrawableToBitmap(Drawable drawable, Bitmap bitmap, int x,
      int y, int w, int h) {
    // Scale 1 and -1 mean no canvas scaling and no multiply tint.
    renderDrawableToBitmap(drawable, bitmap, x, y, w, h, 1f, -1);
  }

  /**
   * Renders the drawable to the bitmap.
   * 
   * @param drawable
   *          The drawable to render.
   * @param bitmap
   *          The bitmap we are rendering to.
   * @param x
   *          The x offset at which to render the drawable.
   * @param y
   *          The y offset at which to render the drawable.
   * @param w
   *          The width that the drawable should be scaled to
   * @param h
   *          The height that the drawable should be scaled to
   * @param scale
   *          The scale to apply to the canvas
   * @param multiplyColor
   *          If -1, no color is applied.
   */
  private void renderDrawableToBitmap(Drawable drawable, Bitmap bitmap, int x,
      int y, int w, int h, float scale, int multiplyColor) {
    if (bitmap != null) {
      Canvas canvas = new Canvas(bitmap);
      canvas.scale(scale, scale);
      // The bounds are restored after drawing, so other users of this drawable instance, such as
      // the reused default background, keep theirs.
      Rect oldBounds = drawable.copyBounds();
      drawable.setBounds(x, y, x + w, y + h);
      drawable.draw(canvas);
      drawable.setBounds(oldBounds);
      if (multiplyColor != -1) {
        canvas.drawColor(mDragViewMultiplyColor, PorterDuff.Mode.MULTIPLY);
      }
      // Detaches the bitmap from the canvas once drawing is done.
      canvas.setBitmap(null);
    }
  }

}
