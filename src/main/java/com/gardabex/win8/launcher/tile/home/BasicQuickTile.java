/*
 * Home-screen tile for a built-in launcher function that shows its symbol and description. It can
 * span several columns, and a tap runs the function's own click action.
 */
package com.gardabex.win8.launcher.tile.home;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.gardabex.basic.gui.views.IHorizonalDragDropGridView;
import com.gardabex.basic.utils.TextUtils;
import com.gardabex.win8.launcher.tiles.BasicApplicationTiles;

public class BasicQuickTile extends AbstractMetroTileView<BasicApplicationTiles> {

	public BasicQuickTile(Context context, BasicApplicationTiles info, IHorizonalDragDropGridView parent) {
		super(context, info, parent);
	}

	public BasicQuickTile(Context context, BasicApplicationTiles info, IHorizonalDragDropGridView parentView, int columnCount) {
		super(context, info, parentView, columnCount);
	}

	public BasicQuickTile(Context context, BasicApplicationTiles info, int columnCount) {
		super(context, info, columnCount);
	}

	public BasicQuickTile(Context context, BasicApplicationTiles info) {
		super(context, info);
	}

	@Override
	protected void handleClick(View v) {

		// The function object decides what a tap does; the tile only passes its context.
		data.performPreviousClick(getContext());
	}

	@Override
	protected CharSequence getDescription(BasicApplicationTiles info) {
		return data.getDescription();
	}

	@Override
	protected void initImage(BasicApplicationTiles info, ImageView imageView) {
		imageView.setImageResource(info.getSymbolImage());

	}

	@Override
	public boolean filter(String filter) {
		// Search matches the item's toString text rather than the shown description, ignoring
		// case.
		return TextUtils.toEmptyNullable(data.toString()).toLowerCase().contains(filter.toLowerCase());
	}

}
