package com.gardabex.win8.launcher.tiles;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.gardabex.basic.gui.views.DataViewContainer;
import com.gardabex.basic.gui.views.HorizontalDragDropGridView;
import com.gardabex.basic.gui.views.HorizontalGridAdapter;
import com.gardabex.win8.launcher.R;
import com.gardabex.win8.launcher.prefs.RuntimeProperty;
import com.gardabex.win8.launcher.tile.home.BasicQuickTile;

/**
 * Shows two shortcut tiles side by side inside one grid cell. The constructor stores the grid view
 * and both tiles and then calls initView, which inflates the layout into this view and fills the
 * left and right slots through configureDoubleTile. Long presses on the cell or on its image
 * buttons are passed to the grid view to start dragging, unless the home screen is drag-locked.
 * getContainer reports only the left tile as the data behind the cell.
 */
public class QuickTileCombinedTileView extends DataViewContainer<BasicApplicationTiles>{

    private final Context context;
    private final HorizontalDragDropGridView quickAppGridView;
    private final BasicApplicationTiles left;
    private final BasicApplicationTiles right;
    private ViewGroup view;

    public QuickTileCombinedTileView(Context context, HorizontalDragDropGridView quickAppGridView, HorizontalGridAdapter adapter, BasicApplicationTiles left, BasicApplicationTiles right) {
        super(context);
        this.context = context;
        this.quickAppGridView = quickAppGridView;
        this.left = left;
        this.right = right;
        // initView reads quickAppGridView, left and right, so those fields must be assigned before
        // this call.
        initView();
    }

    @Override
    public BasicApplicationTiles getContainer() {
        // The right tile is not reported; the cell counts as its left tile.
        return left;
    }

    /**
     * Tiles with a symbol image become a BasicQuickTile; the others become an image button filling
     * the slot, whose tap goes through performPreviousClick and, with no symbol image, launches at
     * once.
     */
    private void configureDoubleTile(final HorizontalDragDropGridView quickAppGridView, final BasicApplicationTiles tile, ViewGroup parentView) {
        View childImageButton = null;
        if(tile.getSymbolImage()!=-1){
            childImageButton = new BasicQuickTile(context, tile);
        } else {
         // add image button
            ImageButton button = new ImageButton(context);
            childImageButton = button;
            button.setImageResource(tile.getImageSource());
            // FIT_XY stretches the picture to the button's full size, which the MATCH_PARENT
            // layout with zero margins and padding makes the whole slot.
            button.setScaleType(ImageView.ScaleType.FIT_XY);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View currentView) {
                    tile.performPreviousClick(context);
                }
            });
            
            // long click starts dragging unless the home screen is locked
            button.setOnLongClickListener(new OnLongClickListener() {
            
                @Override
                public boolean onLongClick(View paramView) {
                    // Returning false while locked leaves the long press unconsumed, so no drag
                    // starts.
                    return RuntimeProperty.HOME_DRAG_LOCKED.getBoolean().booleanValue() ? false
                            : quickAppGridView.onLongClick(quickAppGridView);
                }
            });
        
            MarginLayoutParams layoutParms = new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            layoutParms.setMargins(0, 0, 0, 0);
            childImageButton.setLayoutParams(layoutParms);
            childImageButton.setPadding(0, 0, 0, 0);
        }

        // A quick tile hands the long press straight to the grid view; an image button keeps the
        // long-click listener set above.
        if(tile.getSymbolImage()!=-1){
            childImageButton.setOnLongClickListener(quickAppGridView);
        }
        parentView.addView(childImageButton);
    }

    @Override
    public View initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View ret = inflater.inflate(R.layout.basic_combined_tile_view, this);
        final ViewGroup leftView = (ViewGroup) ret.findViewById(R.id.combined_tile_left);
        final ViewGroup rightView = (ViewGroup) ret.findViewById(R.id.combined_tile_right);
        // The left tile goes into the left slot and the right tile into the right slot.
        configureDoubleTile(quickAppGridView, left, leftView);
        configureDoubleTile(quickAppGridView, right, rightView);
        
        // The whole cell follows the same lock rule as the image buttons.
        ret.setOnLongClickListener(new OnLongClickListener() {
            
            @Override
            public boolean onLongClick(View paramView) {
                return RuntimeProperty.HOME_DRAG_LOCKED.getBoolean().booleanValue() ? false
                        : quickAppGridView.onLongClick(quickAppGridView);
            }
        });
        
        return ret;
    }

}
