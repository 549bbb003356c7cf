/*
 * Data source that owns the tile and tile group tables, builds them and the SQL helper in init(),
 * and seeds a default start layout in initData(). initData empties both tables and stores a main
 * group. It places function tiles on that group's grid through addEntity, adds advertisement tiles
 * only when the WinVersionUtils checks fail, and adds a phone tile only when a phone intent is
 * available. It then stores a second, empty group. The getters return null, and reset and initData
 * throw a NullPointerException, until init has run.
 */
package com.jalrinor.metro.lib.data;

import android.content.Context;
import android.util.Log;

import com.jalrinor.basic.network.sqllite.AbstractSQLDataSource;
import com.jalrinor.basic.network.sqllite.SQLTableException;
import com.jalrinor.basic.utils.LogHelper;
import com.jalrinor.metro.lib.license.WinVersionUtils;
import com.jalrinor.metro.lib.tiles.BasicApplicationTiles;
import com.jalrinor.metro.lib.utils.IntentUtils;
import com.jalrinor.metro.lib.utils.TileUtils;
import com.jalrinor.win8.lib.R;

/**
 * Data source holding the tile and tile group SQL tables.
 */
public class MetroSQLDataSource extends AbstractSQLDataSource {

    private static final String TAG = "MetroSQLDataSource";

    private TileSQLTable tileTable;
    private TileGroupSQLTable groupTable;

    public MetroSQLDataSource(Context context) {
	super(context);
    }

    /**
     * Initialize the datasource and its tables.
     */
    @Override
    public void init() {
	// The tables are null until this runs, so the two getters below return null before init().
	// The helper registers the tables when it is built, so they are created first.
	tileTable = new TileSQLTable(this);
	groupTable = new TileGroupSQLTable(this);
	databaseHelper = new MetroSQLHelper(context, this);
    }

    public TileSQLTable getTileTable() {
	return tileTable;
    }

    public TileGroupSQLTable getTileGroupTable() {
	return groupTable;
    }

    /**
     * Reset the tables.
     */
    public void reset() {
	tileTable.removeAll();
	groupTable.removeAll();
    }

    /**
     * Initialize the data of the database by adding the basic tiles on the main page of the first
     * group.
     */
    public void initData() throws SQLTableException {
	// Clearing first makes initData rebuild the default layout instead of adding a second copy to
	// existing rows.
	reset();

	Context context = getContext();

	    TileGroupEntity group;
	    TileGroupEntity otherGroup;

	    group = new TileGroupEntity();
	    group.setName(context.getString(R.string.category_main));
	    group = groupTable.addData(group); // returns the stored group with its gid
	    Long gid = group.getGid();

	    // Arguments are tile, group, size, grid x, grid y, background colour and sequence. Medium
	    // tiles span 2 columns and wide tiles 4 (TileEntity.widths), so Store at x 0 and Internet
	    // at x 2 are followed by Contacts on x 4 to 7 and Calendar from x 8.
	    addEntity(BasicApplicationTiles.Store,
		    gid, TileEntity.SIZE_MEDIUM, 0, 0, -286694364, 0);
	    addEntity(BasicApplicationTiles.Internet,
		    gid, TileEntity.SIZE_MEDIUM, 2, 0, -301942558, 1);
	    addEntity(BasicApplicationTiles.Contacts,
		    gid, TileEntity.SIZE_WIDE, 4, 0, -288143065, 5);
	    addEntity(BasicApplicationTiles.Calendar,
		    gid, TileEntity.SIZE_WIDE, 8, 0, -301954281, 10);

	    // The second row starts at y 2 because every first-row tile is 2 cells high; sequence
	    // numbers don't follow grid order, e.g. ControlPanel is 2 and Maps 3.
	    addEntity(BasicApplicationTiles.ControlPanel,
		    gid, TileEntity.SIZE_MEDIUM, 0, 2, -301941790, 2);
	    // Settings takes the free cell after Phone, at the end of the sequence.
	    addEntity(BasicApplicationTiles.Settings,
		    gid, TileEntity.SIZE_MEDIUM, 10, 4, -301941790, 12);
	    addEntity(BasicApplicationTiles.Maps,
		    gid, TileEntity.SIZE_MEDIUM, 2, 2, -296536657, 3);
	    addEntity(BasicApplicationTiles.Message,
		    gid, TileEntity.SIZE_WIDE, 4, 2, -296602708, 6);

	    // This wide advertisement tile fills x 8 to 11 on row y 2 with sequence 7; no group id is
	    // set on it here, so it keeps whatever TileUtils.createNewTile gives it.
	    if (!WinVersionUtils.isProAllowed(context)
		    && !WinVersionUtils.isProPackage(context)) {
		try {
		    TileSQLTable tileTable = getTileTable();
		    TileEntity tileEntity = TileUtils.createNewTile(context);

		    tileEntity.setGridX(Long.valueOf(8));
		    tileEntity.setGridY(Long.valueOf(2));
		    tileEntity.setSequence(Long.valueOf(7));
		    tileEntity.setTType(Long.valueOf(TileEntity.TYPE_FUNCTION));
		    tileEntity.setTContent(BasicApplicationTiles.Advertisement.name());
		    tileEntity.setSize(TileEntity.SIZE_WIDE);

		    tileTable.addData(tileEntity);
		} catch (SQLTableException e) {
		    // Logged rather than rethrown, so the remaining default tiles are still added.
		    LogHelper.e(TAG, e.getMessage(), e);
		}
	    }

	    addEntity(BasicApplicationTiles.Mail,
		    gid, TileEntity.SIZE_WIDE, 0, 4, -301954025, 4);
	    addEntity(BasicApplicationTiles.Filebrowser,
		    gid, TileEntity.SIZE_MEDIUM, 4, 4, -300443571, 8);
	    addEntity(BasicApplicationTiles.Camera,
		    gid, TileEntity.SIZE_MEDIUM, 6, 4, -290711235, 9);
	    // optional
	    if (IntentUtils.phoneIntentAvailable(context)) {
		addEntity(BasicApplicationTiles.Phone,
			gid, TileEntity.SIZE_MEDIUM, 8, 4, -291372801, 11);
	    }

	    otherGroup = new TileGroupEntity();
	    otherGroup.setName(context.getString(R.string.category_other));
	    groupTable.addData(otherGroup);

	    // Unlike the check above, this one ignores isProPackage; the XLARGE code gives a 4 by 4
	    // tile with no grid position or group set here.
	    if (!WinVersionUtils.isProAllowed(context)) {
		try {
		    TileSQLTable tileTable = getTileTable();
		    TileEntity tileEntity = TileUtils.createNewTile(context);

		    tileEntity.setTType(Long.valueOf(TileEntity.TYPE_FUNCTION));
		    tileEntity.setTContent(BasicApplicationTiles.Advertisement.name());
		    tileEntity.setSize(TileEntity.SIZE_XLARGE);

		    tileTable.addData(tileEntity);
		} catch (SQLTableException e) {
		    LogHelper.e(TAG, e.getMessage(), e);
		}
	    }
    }

    /**
     * Add a new {@link TileEntity} to the database.
     */
    protected void addEntity(
	    BasicApplicationTiles function,
	    long groupID,
	    int size,
	    int gridX, int gridY,
	    int color,
	    int seq)
	    throws SQLTableException {
	// Integer.valueOf(size) is unboxed to select setSize(int), which also fills width and height
	// from the size tables; the enum name becomes the content that
	// TileEntityUtils.retrieveContainer matches, and the colour is stored as its decimal string,
	// e.g. "-286694364".
	TileEntity entity = new TileEntity();
	entity.setGridX(Long.valueOf(gridX));
	entity.setGridY(Long.valueOf(gridY));
	entity.setGroupID(Long.valueOf(groupID));
	entity.setSize(Integer.valueOf(size));
	entity.setSequence(Long.valueOf(seq));
	entity.setSmallIndex(Long.valueOf(seq));
	entity.setStatus("A");
	entity.setTType(Long.valueOf(TileEntity.TYPE_FUNCTION));
	entity.setTContent(function.name());
	entity.setBackground("" + color);
	try {
	    // Any Throwable is logged and swallowed, so one failed insert never aborts initData.
	    tileTable.addData(entity);
	} catch (Throwable t) {
	    Log.e(TAG, "Error adding Tile", t);
	}
    }
}
