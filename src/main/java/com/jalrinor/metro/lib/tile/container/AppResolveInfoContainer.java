/*
 * Adapts an installed-application resolve result to a tile. The constructor builds an AppInfo
 * through the home activity's icon cache, and that AppInfo later supplies the tile's title and
 * icon bitmap. A click either opens the preview screen or launches the application, depending on a
 * runtime setting. Image setup first uses the cached icon; if that throws, it falls back to the
 * activity's image fetcher or to a direct drawable lookup.
 */
package com.jalrinor.metro.lib.tile.container;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.jalrinor.basic.utils.Logger;
import com.jalrinor.gui.image.ImageFetcher;
import com.jalrinor.metro.lib.MetroHomeActivity;
import com.jalrinor.metro.lib.PreviewActivity;
import com.jalrinor.metro.lib.launcher.AppInfo;
import com.jalrinor.metro.lib.launcher.IconCache;
import com.jalrinor.metro.lib.prefs.RuntimeProperty;
import com.jalrinor.metro.lib.utils.FastBitmapDrawable;
import com.jalrinor.metro.lib.utils.IntentUtils;
import com.jalrinor.metro.lib.utils.TileUtils;

public class AppResolveInfoContainer extends AbstractTileAdapter<ResolveInfo> {

    private static final String TAG = Logger.makeLogTag(AppResolveInfoContainer.class);
    private AppInfo mAppInfo;

    public AppResolveInfoContainer(final Context context, final ResolveInfo info) {
        super(context, info);

        // The context must be a MetroHomeActivity; any other context makes this cast throw
        // ClassCastException.
        MetroHomeActivity activity = (MetroHomeActivity) context;

        IconCache cache = activity.getIconCache();
        mAppInfo = new AppInfo(context, info, null, cache);
    }

    @Override
    public CharSequence getDescription() {

        CharSequence cs = null;

        if (mAppInfo != null) {

            cs = mAppInfo.title;
        }

        return cs;
    }

    @Override
    public void handleClick(final View v) {

        final Context context = this.getContext();

        // The preview flag is read at click time, so a changed setting affects the next click
        // without rebuilding the tile.
        boolean showPreview = RuntimeProperty.SYSTEM_SHOWPREVIEW.get().getBoolean();

        if (showPreview) {

            PreviewActivity.show(context, mAppInfo);

        } else {

            Intent i = IntentUtils.readApplicationIntent(data);
            context.startActivity(i);
        }
    }

    @Override
    public void initImage(final ImageView imageView) {

        final Context context = this.getContext();

        MetroHomeActivity activity = (MetroHomeActivity) context;
        // Any Throwable here, for example from a missing icon bitmap, switches to the fallback
        // paths below instead of failing the tile.
        try {

            Bitmap bitmap = mAppInfo.iconBitmap;
            FastBitmapDrawable drawable = activity.createIconDrawable(bitmap);

            imageView.getWidth();
            imageView.getHeight();
            imageView.setImageDrawable(drawable);

        } catch (Throwable t) {

            Logger.e(TAG, t.getMessage(), t);

            final ImageFetcher fetcher = activity.getImageFetcher();

            // The fetcher is used only when it exists and is not paused; otherwise the drawable is
            // loaded synchronously from the resolve info.
            if (fetcher != null && !fetcher.isPauseWork()) {

                // Fetcher run concurrent
                fetcher.loadImage(data, imageView);

            } else {

                // Fall back
                activity.getIconCache();
                Drawable drawable = TileUtils.getDrawable(context, data);

                if (drawable != null) {

                    imageView.setImageDrawable(drawable);
                }
            }
        }

    }

}
