/*
 * Shows one recent application as a fixed-size tile whose description is the app title. The icon
 * loads through the home activity's image fetcher when there is a fetcher and the app has resolve
 * info, and it loads again whenever the tile becomes visible. A click either opens a preview of
 * the app or, after an advertisement check, starts the app's intent, depending on the
 * SYSTEM_SHOWPREVIEW runtime property.
 */
package com.jalrinor.metro.lib.tile.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalrinor.gui.image.ImageFetcher;
import com.jalrinor.metro.lib.ApplicationInfo;
import com.jalrinor.metro.lib.MetroHomeActivity;
import com.jalrinor.metro.lib.PreviewActivity;
import com.jalrinor.metro.lib.ad.AdvertisementUtils;
import com.jalrinor.metro.lib.data.TileEntity;
import com.jalrinor.metro.lib.prefs.RuntimeProperty;

/**
 * Tile implementation to display an {@link ApplicationInfo} in a tile view.
 * 
 */
public class RecentAppTile extends AbstractMetroTileView<ApplicationInfo> {

    /**
     * Constructor
     * 
     * @param context
     * @param application
     *            Currently selected {@link ApplicationInfo} which will be
     *            displayed in this tile.
     */
    public RecentAppTile(final Context context,
            final ApplicationInfo application) {
        super(context, application);
    }

    @Override
    protected void handleClick(final View v) {
        final Context context = this.getContext();
        // Any throwable from opening the preview or starting the activity, for example when no
        // activity matches the intent, is caught and shown as a short toast instead of escaping
        // the click handler.
        try {
            // start
            // open
            // preview
            // window
            final Boolean showPreview = RuntimeProperty.SYSTEM_SHOWPREVIEW
                    .get().getBoolean();

            if (showPreview.booleanValue()) {

                PreviewActivity.show(context, this.data.getResolveInfo());
            } else {
                // start the activity
                AdvertisementUtils.checkAdvertisement(context);
                context.startActivity(this.data.getIntent());
            }
        } catch (final Throwable e) {
            Toast.makeText(context, "Oops, something went wrong",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void
            attachViewToParent(final View child, final int index,
                    final ViewGroup.LayoutParams params) {
        super.attachViewToParent(child, index, params);
    }

    @Override
    protected CharSequence getDescription(final ApplicationInfo data) {
        return this.data.getTitle();
    }

    @Override
    protected void initImage(final ApplicationInfo data, final ImageView image) {
        this.reloadImage();
    }

    @Override
    protected void onVisibilityChanged(final View changedView,
            final int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only a change to VISIBLE reloads the icon; INVISIBLE and GONE just pass through to the
        // parent handling.
        if (visibility == View.VISIBLE) {
            this.reloadImage();
        }
    }

    /**
     * Reload the image for this tile.
     */
    private void reloadImage() {
        // Assumes the tile sits in a MetroHomeActivity; any other context makes this cast throw.
        // Without a fetcher or resolve info, the icon is taken directly from the application info
        // instead.
        final MetroHomeActivity activity = (MetroHomeActivity) this
                .getContext();
        final ImageFetcher imageFetcher = activity.getImageFetcher();
        if (imageFetcher != null && this.data.getResolveInfo() != null) {
            imageFetcher.loadImage(this.data.getResolveInfo(), this.imageView);
        } else {
            final Drawable icon = this.data.retrieveIcon(this.getContext());
            this.imageView.setImageDrawable(icon);
        }
    }

    @Override
    public int getRowCount() {
        // The size comes from the second entry of the shared TileEntity size tables, not from the
        // data, so every recent-app tile has the same dimensions.
        return TileEntity.heights[1];
    }

    @Override
    public int getColumCount() {
        return TileEntity.widths[1];
    }
}
