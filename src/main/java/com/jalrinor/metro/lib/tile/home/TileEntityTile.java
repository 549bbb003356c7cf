/*
 * Renders a stored TileEntity as a home-screen tile by handing its image, description and click to
 * an ITileAdapter, which performInit builds from the entity. Size, order index and small index
 * come straight from the entity. The shared TILE_MARKED property drives a marking mode: while it
 * is not -1, clicks and long presses set it to a tile gid instead of running the adapter. isMarked
 * compares it with this tile's container gid, and markChanged recolors the tile.
 */
package com.jalrinor.metro.lib.tile.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalrinor.basic.binding.Property;
import com.jalrinor.gui.analytics.AnalyticsManager;
import com.jalrinor.metro.lib.data.TileEntity;
import com.jalrinor.metro.lib.data.TileEntityUtils;
import com.jalrinor.metro.lib.prefs.RuntimeProperty;
import com.jalrinor.metro.lib.tile.container.ITileAdapter;
import com.jalrinor.win8.lib.R;
import com.gardabex.matrix.data.IMetroViewContainer;

public class TileEntityTile extends AbstractMetroTileView<TileEntity> implements IMetroViewContainer<TileEntity>,
        IMarkListener {

    /**
     * Null when no container could be retrieved for the entity. The click, description and image
     * paths each check for this and fall back to a toast, an error string or no image.
     */
    private ITileAdapter<TileEntity> adapter;

    public TileEntityTile(final Context context, final TileEntity data) {
        super(context, data);
    }

    @Override
    protected void performInit() {
        this.adapter = TileEntityUtils.retrieveContainer(this.getContext(), this.data);
        super.performInit();
    }

    @Override
    protected void handleClick(final View v) {

        // A value of -1 means no marking is in progress, so a normal click sends an analytics
        // event and hands the click to the adapter. Any other value turns the click into making
        // this entity's gid the marked tile.
        if (RuntimeProperty.TILE_MARKED.get().getInt() != -1) {
            final long gid = this.data.getGid();
            RuntimeProperty.TILE_MARKED.get().setInt((int) gid);
        } else {
            if (this.adapter != null) {
                AnalyticsManager.initializeAnalyticsTracker(this.getContext().getApplicationContext());
                final String category = "Home";
                final String action = "App";
                final String label = this.data.getTContent();
                final Long value = this.data.getTType();
                AnalyticsManager.sendEvent(category, action, label, value);
                this.adapter.handleClick(v);
            } else {
                Toast.makeText(this.getContext(), "Click could not be handled. Please contact developer",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public String toString() {
        return this.data.toString() + "," + super.toString();
    }

    @Override
    protected void performVisibilityChanged() {
        this.configureColor();
    }

    @Override
    protected void configureColor() {
        final String background = this.getContainer().getBackground();
        if (!TextUtils.isEmpty(background)) {
            try {
                // The background is read as a decimal integer color. "-16777216" is accepted,
                // while a hex form such as "#FF0000" throws and falls back to the base color, as
                // an empty or null string does.
                final int color = Integer.valueOf(background).intValue();
                this.setTileColor(color);
            } catch (final Throwable e) {
                super.configureColor();
            }
        } else {
            super.configureColor();
        }
    }

    @Override
    protected void configureLongClick() {
        this.tileView.setLongClickable(true);
        this.tileView.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(final View v) {
                boolean handled = false;

                // While dragging is locked, the long press is reported as unhandled and the marked
                // tile stays as it was.
                final boolean isDragLocked = RuntimeProperty.HOME_DRAG_LOCKED.get().getBoolean();
                if (isDragLocked) {
                    return false;
                }
                if (RuntimeProperty.TILE_MARKED.get().getInt() != -1) {
                    final long gid = TileEntityTile.this.data.getGid();
                    RuntimeProperty.TILE_MARKED.get().setInt((int) gid);

                }
                // Whatever happened above, the container's gid becomes the marked id, narrowed to
                // int the same way isMarked narrows it. The press then goes to the parent view,
                // and the result is false when the parent is not a long-click listener.
                final long gid = TileEntityTile.this.getContainer().getGid();

                // this long press needs to be forwarded to the parent
                final Property property = RuntimeProperty.TILE_MARKED.get();
                property.setInt((int) gid);
                if (TileEntityTile.this.parentView instanceof OnLongClickListener) {
                    final OnLongClickListener listener = (OnLongClickListener) TileEntityTile.this.parentView;
                    handled = listener.onLongClick(v);

                }

                return handled;
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected CharSequence getDescription(final TileEntity data) {
        final CharSequence result;
        if (this.adapter != null) {
            result = this.adapter.getDescription();
        } else {
            final Context context = this.getContext();
            result = context.getString(R.string.tile_error_description);
        }
        return result;
    }

    @Override
    protected void initImage(final TileEntity data, final ImageView image) {
        if (this.adapter != null) {
            this.adapter.initImage(image);
        }
    }

    @Override
    public void setTileColor(final int tileColor) {
        super.setTileColor(tileColor);
    }

    @Override
    public int getColumCount() {
        return this.data.getWidth().intValue();
    }

    @Override
    public int getRowCount() {
        return this.data.getHeight().intValue();
    }

    @Override
    protected boolean isMarked() {
        final Property property = RuntimeProperty.TILE_MARKED.get();
        final int markID = property.getInt();
        final long gid = this.getContainer().getGid();
        // Both sides are int, so a gid beyond the int range still matches the value stored by a
        // click or long press, which narrow it the same way.
        final boolean marked = ((int) gid) == markID;
        return marked;
    }

    @Override
    public int getIndex() {
        final long index = this.data.getSequence();
        return (int) index;
    }

    @Override
    public void setIndex(final int index) {
        this.data.setSequence((long) index);
    }

    @Override
    public int getSmallIndex() {
        final long index = this.data.getSmallIndex();
        return (int) index;
    }

    @Override
    public void markChanged() {
        this.updateTileColor();
    }
}
