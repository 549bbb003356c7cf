package com.jalrinor.metro.lib.data;

import com.jalrinor.basic.network.sqllite.AbstractSQLTable;

/**
 * {@link AbstractSQLTable} for {@link TileGroupEntity}s.
 * <p>
 * Storing all known and used {@link TileGroupEntity}s.
 *
 */
public class TileGroupSQLTable extends AbstractSQLTable<TileGroupEntity, MetroSQLDataSource> {

    // ########################################################################
    // Constants
    // ########################################################################

    public static final String TABLE_NAME = "grouptable";

    // ++++++++++++++++++++++++++++++++++++++++++++++
    // Valid columns
    // ++++++++++++++++++++++++++++++++++++++++++++++

    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_LOCKED = "locked";

    // ########################################################################
    // Creation
    // ########################################################################

    /**
     * Register columns this table has.
     */
    protected TileGroupSQLTable(MetroSQLDataSource datasource) {
	// These column names form the stored schema. Per its own comment, changing them needs a higher
	// DATABASE_VERSION in MetroSQLHelper.
	super(datasource, TABLE_NAME);

	addColumn(COLUMN_NAME, DATATYPE_TEXT);
	addColumn(COLUMN_LOCKED, DATATYPE_INTEGER);
    }

    // ########################################################################
    // New instance
    // ########################################################################

    /**
     * Create a new {@link TileGroupEntity}.
     */
    @Override
    protected TileGroupEntity createEntity() {
	// Returns a fresh instance on every call, for the base table to fill.
	return new TileGroupEntity();
    }
}
