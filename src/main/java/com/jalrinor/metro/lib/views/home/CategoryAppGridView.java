/*
 * Grid view of the tiles in one tile group, with dragging enabled. performInit builds a
 * CategoryAppGridAdapter and loads the group's rows from the tile table. It creates a tile view
 * for each row by type and content, chains focus between consecutive tiles, and attaches the
 * adapter. Position changes are written back: moves and swaps update grid coordinates and group
 * id, and after a drag any tile whose sequence differs from its stored row is saved again. A
 * runtime flag records whether a drag is in progress.
 */
package com.jalrinor.metro.lib.views.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.DragEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import com.jalrinor.basic.network.entity.IObjectChangeListener;
import com.jalrinor.basic.network.sqllite.SQLTableException;
import com.jalrinor.basic.registry.InjectionRegistry;
import com.jalrinor.basic.utils.Logger;
import com.jalrinor.gui.anim.Rotate3dAnimation;
import com.jalrinor.metro.lib.MetroLauncherLibApplication;
import com.jalrinor.metro.lib.data.MetroSQLDataSource;
import com.jalrinor.metro.lib.data.TileEntity;
import com.jalrinor.metro.lib.data.TileGroupEntity;
import com.jalrinor.metro.lib.data.TileSQLTable;
import com.jalrinor.metro.lib.prefs.RuntimeProperty;
import com.jalrinor.metro.lib.tile.home.AdvertisementTile;
import com.jalrinor.metro.lib.tile.home.DesktopTile;
import com.jalrinor.metro.lib.tile.home.FilebrowserTile;
import com.jalrinor.metro.lib.tile.home.GalleryTile;
import com.jalrinor.metro.lib.tile.home.TileEntityTile;
import com.jalrinor.metro.lib.tile.home.WeatherTile;
import com.jalrinor.metro.lib.tile.home.WidgetTile;
import com.jalrinor.metro.lib.tiles.BasicApplicationTiles;
import com.gardabex.matrix.drag.IDataViewContainer;
import com.gardabex.matrix.grid.MetroGridViewAdapter;

import java.util.List;

public class CategoryAppGridView extends AbstractAppGridView {

	private static final String TAG = "CategoryAppGridView";

	/**
	 * Must be set before performInit, since its id selects the rows to load and the group assigned
	 * on save.
	 */
	private TileGroupEntity tileGroup;

	private IObjectChangeListener updateListener;
	
	private IObjectChangeListener resetListener;
	
	public CategoryAppGridView(Context context) {
		super(context);
	}
	
	public CategoryAppGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CategoryAppGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public void init() {
		super.init();
		// Dragging is switched on whenever init runs.
		setDragEnabled(true);
	}
	
	@Override
	public void performInit() {
		initAdapter();
		initUpdateBroadcastReceiver();
	}
	
	protected void initAdapter() {
		// Holds the same application-context lock as updateTilesPreferences, so the two do not
		// interleave.
		synchronized (getContext().getApplicationContext()) {
			MetroGridViewAdapter<TileEntity> tileAdapter = createAdapter();
			TileEntityTile lastView = null;
			
			final Activity activity = (Activity)(this.getContext());
			MetroLauncherLibApplication metroApplication = (MetroLauncherLibApplication)activity.getApplication();
			MetroSQLDataSource datasource = metroApplication.getDatasource();
			TileSQLTable tileTable = datasource.getTileTable();
			List<TileEntity> visibleTiles = tileTable.getTilesByGroupID(tileGroup.getGid());
			for(TileEntity tileEntity:visibleTiles) {
				TileEntityTile tileView = createTile(getContext(), tileEntity);
				// Rows of an unknown type are skipped, and the focus chain links the next tile to
				// the last one created.
				if(tileView==null) {
					continue;
				}
				
				// Focus chain in table order: for tiles A, B, C, down and right go A to B to C,
				// and up and left go back.
				if(lastView!=null) {
					lastView.setNextFocusDownId(tileView.getId());
					lastView.setNextFocusRightId(tileView.getId());
					tileView.setNextFocusLeftId(lastView.getId());
					tileView.setNextFocusUpId(lastView.getId());
				}
				lastView = tileView;
				// Items are added with the false flag, and one notifyDataSetChanged follows the
				// loop.
				tileAdapter.addItem(tileView, false);
			
			}
			
			tileAdapter.notifyDataSetChanged();
			setAdapter(tileAdapter);
		}
	}
	private void initTiles(final MetroHorizontalGridAdapter tileAdapter, final List<TileEntity> visibleTiles) {
	}

	/**
	 * Places each tile at its stored grid column and row, disabling adapter notification before
	 * each add.
	 */
	private void initTiles2(final MetroHorizontalGridAdapter tileAdapter, final List<TileEntity> visibleTiles) {
		for(final TileEntity tileEntity:visibleTiles) {
			tileAdapter.setNotificationEnabled(false);
			final TileEntityTile dataView = createTile(getContext(), tileEntity);
			if(dataView!=null) {
				final int col = dataView.getContainer().getGridX().intValue();
				final int row = dataView.getContainer().getGridY().intValue();
				tileAdapter.addItem(dataView, col, row);
			}
		}
	}
	
	/**
	 * Picks the tile class from the row type and, for the app-like types, from the content string.
	 * Anything other than a built-in name gives a generic TileEntityTile, and the advertisement
	 * tile comes from InjectionRegistry. An unknown type is logged and returns null, so callers
	 * must check. The content must be non-null for the app-like types.
	 */
	public static TileEntityTile createTile(final Context context, final TileEntity tileEntity) {
		final int tileType = tileEntity.getTType().intValue();
		
		final String tContent = tileEntity.getTContent();
		// create layout
		TileEntityTile dataView = null;
		// Example: a function row whose content equals Gallery's name gives a GalleryTile; a
		// widget row ignores its content.
		switch(tileType) {
		case TileEntity.TYPE_APP:
			Logger.d(TAG, "init app Tile"+tContent);
			// falls through: type 1 is handled like the other app types
		case TileEntity.TYPE_FUNCTION:
		case TileEntity.TYPE_CONTACT:
		case TileEntity.TYPE_SHORTCUT: {
			if(tContent.equals(BasicApplicationTiles.Weather.name())) {
				dataView = new WeatherTile(context, tileEntity);
			} else if(tContent.equals(BasicApplicationTiles.Gallery.name())) {
				dataView = new GalleryTile(context, tileEntity);
			} else if(tContent.equals(BasicApplicationTiles.Filebrowser.name())) {
				dataView = new FilebrowserTile(context, tileEntity);
			} else if(tContent.equals(BasicApplicationTiles.Desktop.name())) {
				dataView = new DesktopTile(context, tileEntity);
			} else if(tContent.equals(BasicApplicationTiles.Advertisement.name())) {
				dataView = InjectionRegistry.get().getInstance(AdvertisementTile.class, context, tileEntity);
			} else {
				dataView = new TileEntityTile(context, tileEntity);
			}
		} break ;
		case TileEntity.TYPE_WIDGET: {

			dataView = new WidgetTile(context, tileEntity);
			
			break;
		}
		default: {
			Log.e(TAG, "error creating tile");
		}

		}
		return dataView;
	}

	/**
	 * Clears any running animation on the view and starts an empty set in its place.
	 */
	protected void animateMoveToNewPosition(View targetView, Point oldOffset, Point newOffset) {
		AnimationSet a = new AnimationSet(true);
		targetView.clearAnimation();
		targetView.startAnimation(a);
	}

	/**
	 * rotation2 runs 500 ms from the start, and rotation begins after a 500 ms offset and runs 500
	 * ms, so the set spans 1000 ms. The fill flags keep the end state once it finishes.
	 */
	protected Animation createTranslateAnimation2(final Point oldOffset, final Point newOffset) {
		AnimationSet a = new AnimationSet(false);

		float fromX = oldOffset.x ;
		float fromY = oldOffset.y ;
		float toX = newOffset.x ;
		float toY = newOffset.y ;

		final Rotate3dAnimation rotation = new Rotate3dAnimation(90, 0, toX, toY, 310.0f, false);
		rotation.setDuration(500);
		rotation.setStartOffset(500);
		rotation.setFillBefore(false);
		rotation.setFillAfter(true);
		a.addAnimation(rotation);

		final Rotate3dAnimation rotation2 = new Rotate3dAnimation(0, 90, toX, toY, 310.0f, true);
		rotation2.setDuration(500);
		a.setFillAfter(true);
		a.addAnimation(rotation2);
		a.setFillEnabled(true);
		a.setFillAfter(true);
		a.setFillBefore(true);

		return a;
	}

	/**
	 * Writes the target cell into the dragged tile's entity, assigns it to this group, and saves
	 * the row.
	 */
	protected void moveContainer(final IDataViewContainer originContainer, final Point source, final Point target) {
		final TileEntityTile te1 = (TileEntityTile)originContainer;
		TileEntity t1 = te1.getContainer();
		final Activity activity = (Activity)(this.getContext());
		MetroLauncherLibApplication application = (MetroLauncherLibApplication)activity.getApplication();
		MetroSQLDataSource datasource = application.getDatasource();

		t1.getGroupID();
		
		t1.setGridX((long)(target.x));
		t1.setGridY((long)(target.y));
		// set group id
		t1.setGroupID(tileGroup.getGid());
		
		TileSQLTable table = datasource.getTileTable();
		table.updateData(t1);
	}
	
	/**
	 * A drop onto another tile is saved as a swap of the two stored positions.
	 */
	protected void saveNewPositions(IDataViewContainer originContainer, IDataViewContainer targetContainer) {
		swapContainer(originContainer, targetContainer);
	}
	
	protected void swapContainer(IDataViewContainer dragged, IDataViewContainer target) {
		final TileEntityTile te1 = (TileEntityTile)dragged;
		final TileEntityTile te2 = (TileEntityTile)target;
		TileEntity t1 = te1.getContainer();
		TileEntity t2 = te2.getContainer();
		final Activity activity = (Activity)(this.getContext());
		MetroLauncherLibApplication application = (MetroLauncherLibApplication)activity.getApplication();
		MetroSQLDataSource datasource = application.getDatasource();
		t1.getGroupID();
		// The dragged tile's cell is copied before it is overwritten. Dragged at (1,2) and target
		// at (3,0) become (3,0) and (1,2). Both entities get this group's id, so a tile from
		// another group joins this one.
		Point pt1 = new Point(t1.getGridX().intValue(), t1.getGridY().intValue());
		t1.setGridX(t2.getGridX());
		t1.setGridY(t2.getGridY());
		t2.setGridX((long)(pt1.x));
		t2.setGridY((long)(pt1.y));
		
		// set group id
		t1.setGroupID(tileGroup.getGid());
		t2.setGroupID(tileGroup.getGid());
		
		TileSQLTable tileTable = datasource.getTileTable();
		tileTable.updateData(t1);
		tileTable.updateData(t2);
	}
	
	/**
	 * Like moveContainer, but the group id is left unchanged.
	 */
	protected void moveContainer2(IDataViewContainer originContainer, final Point source, final Point target) {
		TileEntityTile tileEntity = (TileEntityTile)originContainer;
		TileEntity entity = tileEntity.getContainer();
		entity.setGridX((long)target.x);
		entity.setGridY((long)target.y);
		final Activity activity = (Activity)(this.getContext());
		MetroLauncherLibApplication application = (MetroLauncherLibApplication)activity.getApplication();
		MetroSQLDataSource datasource = application.getDatasource();
		TileSQLTable tileTable = datasource.getTileTable();
		tileTable.updateData(entity);
	}

	@Override
	protected void manageSwapPosition(final int x, final int y) {
		super.manageSwapPosition(x, y);
	}

	/**
	 * Each tile is compared by gid against its stored row, and only rows with a different sequence
	 * are rewritten. A failure for one tile, including a missing row or a null sequence, is logged
	 * and the loop continues.
	 */
	@Override
	protected void notifyDragFinished() {
		final Activity activity = (Activity)(this.getContext());
		MetroLauncherLibApplication application = (MetroLauncherLibApplication)activity.getApplication();
		MetroSQLDataSource datasource = application.getDatasource();
		TileSQLTable table = datasource.getTileTable();

		// resave all changes from grid
		for(Object data:this.getAdapter().getData()) {
			TileEntityTile entityTile = (TileEntityTile)data;
			TileEntity entity = entityTile.getContainer();
			
			try {
				TileEntity origin = table.getDataByGID(entity.getGid());
				if(!origin.getSequence().equals(entity.getSequence())) {
					table.updateData(entity);
				}
			} catch (SQLTableException sqle) {
				Log.e(TAG, sqle.getMessage(), sqle);
			} catch (Throwable t) {
				Log.e(TAG, t.getMessage(), t);
			}
		}
	}
	
	protected MetroGridViewAdapter<TileEntity> createAdapter() {
		CategoryAppGridAdapter categoryAppGridAdapter = new CategoryAppGridAdapter(this.getContext());
		categoryAppGridAdapter.setTileGroup(tileGroup);
		return categoryAppGridAdapter;
	}
	
	/**
	 * Also updates an attached adapter, which must be a CategoryAppGridAdapter, so later adds save
	 * under the new group.
	 */
	public void setTileGroup(TileGroupEntity tileGroup) {
		this.tileGroup = tileGroup;
		if(getAdapter()!=null) {
			CategoryAppGridAdapter categoryAdapter = (CategoryAppGridAdapter)getAdapter();
			categoryAdapter.setTileGroup(tileGroup);
		}
	}
	
	public TileGroupEntity getTileGroup() {
		return tileGroup;
	}
	
	@Override
	public boolean onDrag(View v, DragEvent event) {
		int action = event.getAction();
		switch(action) {
		case DragEvent.ACTION_DRAG_STARTED:
			// DRAG_ACTIVE is set on start and cleared on drop or when the drag ends anywhere.
			RuntimeProperty.DRAG_ACTIVE.get().setBoolean(true);
			break;
		case DragEvent.ACTION_DRAG_ENDED:
		case DragEvent.ACTION_DROP:
			RuntimeProperty.DRAG_ACTIVE.get().setBoolean(false);
			break;
		}
		// The flag is updated before the superclass handles the event, whatever the superclass
		// returns.
		return super.onDrag(v, event);
	}
	
}
