/*
 * Wraps one BasicApplicationTiles constant as a draggable image button inside a
 * HorizontalDragDropGridView. setParent stores the parent grid. getView then inflates the button,
 * wires a tap to the tile's performPreviousClick and a long press to the grid's drag start, and
 * applies equal margins. getContainer hands the tile back so the grid can tell which item a view
 * stands for.
 */
package com.jalrinor.metro.lib.tiles;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.jalrinor.metro.lib.prefs.RuntimeProperty;
import com.jalrinor.win8.lib.R;
import com.gardabex.matrix.drag.DataViewContainerAdapter;
import com.gardabex.matrix.drag.HorizontalDragDropGridView;

public class QuickTileImageView extends DataViewContainerAdapter<BasicApplicationTiles> {

    /**
     * Has to be an Activity, because getView casts it to get the layout inflater.
     */
    private final Context context;
    private final BasicApplicationTiles tile;
    /**
     * Assigned only in setParent, so setParent must run before getView for the inflate root and
     * the long-click handler to see the grid.
     */
    private HorizontalDragDropGridView gridView;

    public QuickTileImageView(final Context context, final BasicApplicationTiles tile, HorizontalDragDropGridView quickAppGridView) {
        this.context = context;
        this.tile = tile;
    }

    @Override
    public View getView() {
        LayoutInflater lf = ((Activity) context).getLayoutInflater();
        // attachToRoot is false so the grid adds the view itself; passing gridView as root still
        // lets the inflater build layout params for it.
        ImageButton button = (ImageButton) lf.inflate(R.layout.basic_tile_view, gridView, false);

        button.setImageResource(tile.getImageSource());

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tile.performPreviousClick(context);
            }
        });
        // The activity_app_margin dimension is truncated to whole pixels and set on all four
        // sides; copying the existing params into MarginLayoutParams keeps the width and height.
        int margin = (int) context.getResources().getDimension(R.dimen.activity_app_margin);
        ViewGroup.LayoutParams params = button.getLayoutParams();
        ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(params);
        marginParams.setMargins(margin, margin, margin, margin);
        button.setLayoutParams(marginParams);
        button.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // While HOME_DRAG_LOCKED is set, the long press is not consumed and no drag
                // starts; otherwise the grid's own onLongClick decides both.
                return RuntimeProperty.HOME_DRAG_LOCKED.get().getBoolean() ? false : gridView.onLongClick(gridView);
            }
        });
        return button;
    }

    @Override
    public BasicApplicationTiles getContainer() {
        return tile;
    }

    @Override
    public void setParent(ViewGroup parent) {
        // super.setParent runs first so the base adapter records the parent; a parent that is not
        // a HorizontalDragDropGridView makes the cast throw ClassCastException.
        super.setParent(parent);
        gridView = (HorizontalDragDropGridView) parent;
    }
}
