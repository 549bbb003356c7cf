/*
 * Chooses the view container for a quick tile on the home grid. Store/Internet, Settings/Maps and
 * Filebrowser/Camera form fixed pairs. Asking for either member of a pair yields one combined view
 * holding both, always in the same order. Every other tile gets a single view chosen by kind: the
 * weather tile, a symbol tile or a plain image button.
 */
package com.gardabex.win8.launcher.tiles;

import android.content.Context;

import com.gardabex.basic.gui.views.HorizontalDragDropGridView;
import com.gardabex.basic.gui.views.HorizontalGridAdapter;
import com.gardabex.basic.gui.views.IDataViewContainer;
import com.gardabex.win8.launcher.tile.home.BasicQuickTile;
import com.gardabex.win8.launcher.tile.home.WeatherTile;

public class QuickTileViewFactory {

	public static IDataViewContainer<BasicApplicationTiles> createTile(HorizontalDragDropGridView categoryAppGridView, HorizontalGridAdapter quickAppAdapter, BasicApplicationTiles tile) {
		IDataViewContainer<BasicApplicationTiles> quickTile = null;
		if (tile.equals(BasicApplicationTiles.Store) || tile.equals(BasicApplicationTiles.Internet)) {
			// The pair order does not depend on which member was requested; Store and Internet
			// both give (Internet, Store).
			quickTile = addBasicTile(categoryAppGridView, quickAppAdapter, BasicApplicationTiles.Internet, BasicApplicationTiles.Store);
		} else if (tile.equals(BasicApplicationTiles.Settings) || tile.equals(BasicApplicationTiles.Maps)) {
			quickTile = addBasicTile(categoryAppGridView, quickAppAdapter, BasicApplicationTiles.Maps, BasicApplicationTiles.Settings);
		} else if (tile.equals(BasicApplicationTiles.Filebrowser) || tile.equals(BasicApplicationTiles.Camera)) {
			quickTile = addBasicTile(categoryAppGridView, quickAppAdapter, BasicApplicationTiles.Camera, BasicApplicationTiles.Filebrowser);
		} else {
			quickTile = addBasicTile(categoryAppGridView, quickAppAdapter, tile);
		}
		return quickTile;
	}

	/**
	 * Single-tile variant. Weather is checked first, then whether the tile has a symbol image;
	 * everything else becomes a plain image view.
	 */
	private static IDataViewContainer<BasicApplicationTiles> addBasicTile(HorizontalDragDropGridView quickAppGridView, HorizontalGridAdapter quickAppAdapter, BasicApplicationTiles tile) {
		Context applicationContext = quickAppGridView.getContext();

		IDataViewContainer<BasicApplicationTiles> quickTile;
		// Weather always gets width 2, and its symbol image is never consulted.
		if (tile.equals(BasicApplicationTiles.Weather)) {
			quickTile = new WeatherTile(applicationContext, tile, 2);
		} else if (tile.getSymbolImage() != -1) {
			// Phone keeps width 1; every other symbol tile is given width 2.
			int width = 1;
			if (!tile.equals(BasicApplicationTiles.Phone)) {
				width = 2;
			}
			quickTile = new BasicQuickTile(applicationContext, tile, width);
		} else {
			// Tiles whose symbol image is -1 fall back to the image-button view, which receives
			// the grid only later through setParent.
			quickTile = new QuickTileImageView(applicationContext, tile, quickAppGridView);
		}

		return quickTile;
	}

	/**
	 * Pair variant: both tiles go into one combined view, which gets the grid and its adapter.
	 */
	private static IDataViewContainer<BasicApplicationTiles> addBasicTile(HorizontalDragDropGridView quickAppGridView, HorizontalGridAdapter quickAppAdapter, BasicApplicationTiles first, BasicApplicationTiles second) {
		Context applicationContext = quickAppGridView.getContext();

		QuickTileCombinedTileView quickTile = new QuickTileCombinedTileView(applicationContext, quickAppGridView, quickAppAdapter, first, second);

		return quickTile;
	}
}
