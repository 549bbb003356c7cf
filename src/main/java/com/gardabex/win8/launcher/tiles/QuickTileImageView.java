/*
 * Turns one application tile into a single image button for a horizontal drag-and-drop grid. The
 * grid passes itself in through setParent, which stores it for getView. getView inflates the
 * button against that grid, shows the tile's image and sends clicks to the tile. Long clicks go to
 * the grid's drag handling unless home dragging is locked by the runtime setting.
 */
package com.gardabex.win8.launcher.tiles;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.gardabex.basic.gui.views.DataViewContainerAdapter;
import com.gardabex.basic.gui.views.HorizontalDragDropGridView;
import com.gardabex.basic.gui.views.IHorizonalDragDropGridView;
import com.gardabex.win8.launcher.R;
import com.gardabex.win8.launcher.prefs.RuntimeProperty;

public class QuickTileImageView extends DataViewContainerAdapter<BasicApplicationTiles> {

	private final Context context;
	private final BasicApplicationTiles tile;
	/**
	 * Assigned only in setParent, not in the constructor, so getView depends on setParent having
	 * run first; it is both the inflation root and the long-click target.
	 */
	private HorizontalDragDropGridView gridView;

	public QuickTileImageView(Context applicationContext, BasicApplicationTiles tile, HorizontalDragDropGridView quickAppGridView) {
		this.context = applicationContext;
		this.tile = tile;
	}

	@Override
	public View getView() {
		// The stored context is cast to Activity to reach its inflater, so callers must pass an
		// Activity.
		Activity activity = (Activity) context;
		LayoutInflater inflater = activity.getLayoutInflater();

		// attachToRoot is false so the grid adds the view itself; the root still supplies the
		// layout params that are read below.
		ImageButton imageView = (ImageButton) inflater.inflate(R.layout.basic_tile_view, gridView, false);
		imageView.setImageResource(tile.getImageSource());

		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tile.performPreviousClick(context);
			}
		});

		int padding = (int) context.getResources().getDimension(R.dimen.activity_app_margin);

		ViewGroup.LayoutParams foregroundParams = imageView.getLayoutParams();
		// Copies the inflated width and height into margin params so the dimension can be applied
		// as a margin on all four sides.
		ViewGroup.MarginLayoutParams foregroundMarginParams = new ViewGroup.MarginLayoutParams(foregroundParams);
		foregroundMarginParams.setMargins(padding, padding, padding, padding);
		imageView.setLayoutParams(foregroundMarginParams);

		imageView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning false leaves the long click unconsumed, so no drag starts while the
				// home screen is locked.
				if (RuntimeProperty.HOME_DRAG_LOCKED.getBoolean()) {
					return false;
				} else {
					return gridView.onLongClick(gridView);
				}
			}
		});
		return imageView;
	}

	@Override
	public BasicApplicationTiles getContainer() {
		return tile;
	}

	@Override
	public void setParent(IHorizonalDragDropGridView parent) {
		super.setParent(parent);
		this.gridView = (HorizontalDragDropGridView) parent;
	}
}
