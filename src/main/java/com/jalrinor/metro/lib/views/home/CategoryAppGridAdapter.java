/*
 * Grid adapter for the tiles of one category group, with a fixed 12 by 8 size. Adding a tile
 * assigns it to the current group and writes its row to the SQL tile table through the
 * application's data source. setTileGroup must therefore be called first, and the context must be
 * an Activity whose application is a MetroLauncherLibApplication. Removing a tile only delegates
 * to the superclass.
 */
package com.jalrinor.metro.lib.views.home;

import android.app.Activity;
import android.content.Context;

import com.jalrinor.metro.lib.MetroLauncherLibApplication;
import com.jalrinor.metro.lib.data.MetroSQLDataSource;
import com.jalrinor.metro.lib.data.TileEntity;
import com.jalrinor.metro.lib.data.TileGroupEntity;
import com.jalrinor.metro.lib.data.TileSQLTable;
import com.jalrinor.metro.lib.tile.home.TileEntityTile;
import com.gardabex.matrix.data.IMetroViewContainer;
import com.gardabex.matrix.drag.IDataViewContainer;
import com.gardabex.matrix.grid.MetroGridViewAdapter;

public class CategoryAppGridAdapter extends MetroGridViewAdapter<TileEntity> {

	private TileGroupEntity tileGroup;
	
	public CategoryAppGridAdapter(Context context) {
		super(context);
	}
	
	public void setTileGroup(TileGroupEntity tileGroup) {
		this.tileGroup = tileGroup;
	}
	
	/**
	 * Fixed 12 columns regardless of screen size.
	 */
	public int columnCount() {
		return 12;
	}

	public int rowCount() {
		return 8;
	}

	protected void notifyListeners() {
	}

	@Override
	public void addItem(IMetroViewContainer item) {
		// The superclass adds the item first; the item must be a TileEntityTile for the cast
		// below.
		super.addItem(item);
		
		TileEntityTile tet = (TileEntityTile) item;
		TileEntity te = tet.getContainer();
		// set group id
		te.setGroupID(tileGroup.getGid());

		// save changes
		final Activity activity = (Activity)(getContext());
		MetroLauncherLibApplication application = (MetroLauncherLibApplication)activity.getApplication();
		MetroSQLDataSource datasource = application.getDatasource();
		TileSQLTable table = datasource.getTileTable();
		table.updateData(te);
	}
	
	@Override
	public void removeItem(IMetroViewContainer item) {
		super.removeItem(item);
	}

	public void deleteItem(IDataViewContainer dataContainer) {
	}
	
}
