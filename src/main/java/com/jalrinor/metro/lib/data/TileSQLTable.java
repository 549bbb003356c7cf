/*
 * Maps TileEntity objects to rows of the tile table and back. The constructor registers the
 * fourteen tile columns, fillValues copies an entity into ContentValues for writes, and
 * cursorToData rebuilds an entity from a query row. fillFromXML sets one field from a name and
 * text pair. The add, update and remove overrides only log before delegating, and
 * getTilesByGroupID returns the tiles of one group.
 */
package com.jalrinor.metro.lib.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.jalrinor.basic.network.sqllite.AbstractSQLTable;
import com.jalrinor.basic.network.sqllite.SQLTableException;
import com.jalrinor.basic.utils.LogHelper;
import com.jalrinor.basic.utils.Logger;

import java.util.Collections;
import java.util.List;

/**
 * {@link AbstractSQLTable} of {@link TileEntity TileEntities}.
 */
public class TileSQLTable extends AbstractSQLTable<TileEntity, MetroSQLDataSource> {

    // ########################################################################
    // Constants
    // ########################################################################

    private static final String TAG = "TileSQLTable";

    /**
     * Also used by DesktopSQLTable, which inherits this constant.
     */
    public static final String TABLE_NAME = "tiletable";

    // ++++++++++++++++++++++++++++++++++++++++++++++
    // Valid columns
    // ++++++++++++++++++++++++++++++++++++++++++++++

    public static final String COLUMN_GRIDX  = "gridX";
    /**
     * Each name is both a SQL column and an XML field name accepted by fillFromXML, so renaming
     * one changes both.
     */
    public static final String COLUMN_GRIDY  = "gridY";
    public static final String COLUMN_HEIGHT = "height";
    public static final String COLUMN_WIDTH  = "width";
    public static final String COLUMN_SIZE   = "size";
    public static final String COLUMN_GROUPID = "groupID";
    public static final String COLUMN_TILETYPE = "tType";
    public static final String COLUMN_TILECONTENT = "tContent";
    public static final String COLUMN_ADDITIONAL_TEXT = "addtxt";
    public static final String COLUMN_BACKGROUND = "background";
    public static final String COLUMN_ICON = "icon";
    public static final String COLUMN_SEQUENCE = "sequence";
    public static final String COLUMN_SMALL_INDEX = "smallIndex";
    public static final String COLUMN_USECOUNT = "useCount";

    // ########################################################################
    // Creation
    // ########################################################################

    /**
     * Register columns of the table.
     */
    protected TileSQLTable(MetroSQLDataSource datasource) {
	// Delegates with the default name; the two-argument constructor lets a subclass choose its
	// own.
	this(datasource, TABLE_NAME);
    }

    /**
     * Register columns of the table.
     *
     * @param datasource The datasource this table belongs to
     * @param tablename The tablename
     */
    protected TileSQLTable(MetroSQLDataSource datasource, String tablename) {
	super(datasource, tablename);

	// ++++++++++++++++++++++++++++++++++++++++++++++
	// Add columns
	// ++++++++++++++++++++++++++++++++++++++++++++++

	addColumn(COLUMN_GRIDX, DATATYPE_INTEGER);
	addColumn(COLUMN_GRIDY, DATATYPE_INTEGER);
	addColumn(COLUMN_HEIGHT, DATATYPE_INTEGER);
	addColumn(COLUMN_WIDTH, DATATYPE_INTEGER);
	addColumn(COLUMN_SIZE,  DATATYPE_INTEGER);
	// groupID is NOT NULL; fillValues always supplies it because the entity keeps it in a
	// primitive field that defaults to 0.
	addColumn(COLUMN_GROUPID, DATATYPE_INTEGER_NOT_NULL);
	addColumn(COLUMN_TILETYPE, DATATYPE_INTEGER);
	addColumn(COLUMN_TILECONTENT, DATATYPE_TEXT);
	addColumn(COLUMN_ADDITIONAL_TEXT, DATATYPE_TEXT);
	addColumn(COLUMN_BACKGROUND, DATATYPE_TEXT);
	addColumn(COLUMN_ICON, DATATYPE_TEXT);
	addColumn(COLUMN_SEQUENCE, DATATYPE_INTEGER);
	addColumn(COLUMN_SMALL_INDEX, DATATYPE_INTEGER);
	addColumn(COLUMN_USECOUNT, DATATYPE_INTEGER);
    }

    // ########################################################################
    // New instance
    // ########################################################################

    /**
     * Create a new {@link TileEntity}.
     */
    @Override
    protected TileEntity createEntity() {
	// Fresh instance for cursorToData to fill; numeric fields start at 0 and strings at null.
	return new TileEntity();
    }

    // ########################################################################
    // Converting with ContentValues
    // ########################################################################

    /**
     * Fills the values over
     */
    @Override
    protected void fillValues(TileEntity data, ContentValues values) {
	// The inherited base fields are filled before the tile-specific columns.
	fillBaseValues(data, values);

	values.put(COLUMN_GRIDX,  data.getGridX());
	values.put(COLUMN_GRIDY,  data.getGridY());
	// Width and height are written as stored, not recomputed from size, so they match the size
	// code only when setSize(int) set them.
	values.put(COLUMN_HEIGHT, data.getHeight());
	values.put(COLUMN_WIDTH,  data.getWidth());
	values.put(COLUMN_SIZE,   data.getSize());
	values.put(COLUMN_GROUPID, data.getGroupID());
	values.put(COLUMN_TILETYPE, data.getTType());
	values.put(COLUMN_TILECONTENT, data.getTContent());
	values.put(COLUMN_ADDITIONAL_TEXT, data.getAddtxt());
	values.put(COLUMN_BACKGROUND, data.getBackground());
	values.put(COLUMN_ICON, data.getIcon());
	values.put(COLUMN_SEQUENCE, data.getSequence());
	values.put(COLUMN_SMALL_INDEX, data.getSmallIndex());
	values.put(COLUMN_USECOUNT, data.getUseCount());
    }

    /**
     * Filling the values over.
     */
    @Override
    protected void fillFromXML(TileEntity entity, String fieldName, String textualValue) {
	// Names are matched ignoring case, so "GRIDX" sets gridX. Numeric fields go through
	// Long.valueOf or Integer.valueOf, so non-numeric text throws NumberFormatException, and names
	// that match no column, including base fields such as gid, are ignored.
	if (fieldName.equalsIgnoreCase(COLUMN_GRIDX))
	{
	    entity.setGridX(Long.valueOf(textualValue));
	}
	else if (fieldName.equalsIgnoreCase(COLUMN_GRIDY))
	{
	    entity.setGridY(Long.valueOf(textualValue));
	}
	else if (fieldName.equalsIgnoreCase(COLUMN_WIDTH))
	{
	    entity.setWidth(Long.valueOf(textualValue));
	}
	else if (fieldName.equalsIgnoreCase(COLUMN_HEIGHT))
	{
	    entity.setHeight(Long.valueOf(textualValue));
	}
	else if(fieldName.equalsIgnoreCase(COLUMN_SIZE))
	{
	    // The Long overload only stores the size code; width and height come from their own XML
	    // fields.
	    entity.setSize(Long.valueOf(textualValue));
	}
	else if(fieldName.equalsIgnoreCase(COLUMN_GROUPID))
	{
	    entity.setGroupID(Long.valueOf(textualValue));
	}
	else if(fieldName.equalsIgnoreCase(COLUMN_TILETYPE))
	{
	    entity.setTType(Long.valueOf(textualValue));
	}
	else if(fieldName.equalsIgnoreCase(COLUMN_TILECONTENT))
	{
	    entity.setTContent(textualValue);
	}
	else if(fieldName.equalsIgnoreCase(COLUMN_ADDITIONAL_TEXT))
	{
	    entity.setAddtxt(textualValue);
	}
	else if(fieldName.equalsIgnoreCase(COLUMN_BACKGROUND))
	{
	    entity.setBackground(textualValue);
	}
	else if(fieldName.equalsIgnoreCase(COLUMN_ICON))
	{
	    entity.setIcon(textualValue);
	}
	else if(fieldName.equalsIgnoreCase(COLUMN_SEQUENCE))
	{
	    entity.setSequence(Long.valueOf(textualValue));
	}
	else if(fieldName.equalsIgnoreCase(COLUMN_SMALL_INDEX))
	{
	    entity.setSmallIndex(Long.valueOf(textualValue));
	}
	else if(fieldName.equalsIgnoreCase(COLUMN_USECOUNT))
	{
	    entity.setUseCount(Integer.valueOf(textualValue));
	}
    }

    @Override
    protected TileEntity cursorToData(Cursor cursor) {
	// The base columns gid, status, state, dbType and dbRefID are read by their literal names
	// before the tile columns.
	TileEntity  entity = createEntity();

	// The timing only feeds the debug log below, which is written when reading one row takes over
	// 10 ms.
	long start = System.currentTimeMillis();

	// basic values

	entity.setGid(getLong(cursor, "gid"));
	entity.setStatus(getString(cursor, "status"));
	entity.setState(getString(cursor, "state"));
	entity.setDbType(getString(cursor, "dbType"));
	entity.setDbRefID(getLong(cursor, "dbRefID"));

	// extended values

	entity.setGridX(getLong(cursor, COLUMN_GRIDX));
	entity.setGridY(getLong(cursor, COLUMN_GRIDY));
	entity.setHeight(getLong(cursor, COLUMN_HEIGHT));
	entity.setWidth(getLong(cursor, COLUMN_WIDTH));
	// Whether getLong gives long or Long, this resolves to setSize(Long), so the width and height
	// read just above are kept.
	entity.setSize(getLong(cursor, COLUMN_SIZE));
	entity.setGroupID(getLong(cursor, COLUMN_GROUPID));
	entity.setTType(getLong(cursor, COLUMN_TILETYPE));
	entity.setTContent(getString(cursor, COLUMN_TILECONTENT));
	entity.setAddtxt(getString(cursor, COLUMN_ADDITIONAL_TEXT));
	entity.setBackground(getString(cursor, COLUMN_BACKGROUND));
	entity.setIcon(getString(cursor, COLUMN_ICON));
	entity.setSequence(getLong(cursor, COLUMN_SEQUENCE));
	entity.setSmallIndex(getLong(cursor, COLUMN_SMALL_INDEX));
	entity.setUseCount(getInt(cursor, COLUMN_USECOUNT));

	long end = System.currentTimeMillis();

	long duration = end-start;
	if (duration > 10) {
	    Logger.d(TAG, "Handle cursor for took about "+duration+"ms");
	}

	return entity;
    }

    @Override
    public int updateData(TileEntity data) {
	Logger.d(TAG, "updateData");
	// Returns whatever the base update returns; the override adds only the debug log.
	return super.updateData(data);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void removeData(TileEntity data) {
	Logger.d(TAG, "removeData");
	// Logs, then delegates to the base removal unchanged.
	super.removeData(data);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public TileEntity addData(TileEntity data) throws SQLTableException {
	Logger.d(TAG, "addData");

	// The returned entity is what the base insert gives back; the tile inserts in
	// MetroSQLDataSource ignore it.
	return super.addData(data);
    }

    // ########################################################################
    // Utility
    // ########################################################################

    /**
     * Find the {@link TileEntity}s by the group which they contained.
     *
     * @param groupID the Id of the group.
     * @return all entities associated with the group.
     */
    public List<TileEntity> getTilesByGroupID(long groupID) {
	List<TileEntity> result;

	try {
	    // Filters on the groupID column, with the sequence column passed as the third argument.
	    result = getDatasByValues(
		    COLUMN_GROUPID, Long.valueOf(groupID), COLUMN_SEQUENCE);
	} catch (SQLTableException e) {
	    LogHelper.e(TAG, e.getMessage(), e);
	    // On failure the error is logged and an immutable empty list is returned, so callers never
	    // get null but must not add to the result.
	    result = Collections.emptyList();
	}

	return result;
    }
}
