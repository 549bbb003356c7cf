package com.jalrinor.metro.lib.data;

import android.content.Context;

import com.jalrinor.basic.network.sqllite.AbstractSQLHelper;

/**
 * SQL helper of the database.
 * <p>
 * Registration of any new tables needs to be done here.
 *
 */
public class MetroSQLHelper extends AbstractSQLHelper<MetroSQLDataSource> {

    // ########################################################################
    // Constants
    // ########################################################################

    /**
     * Name of the database.
     */
    public static final String DATABASE_NAME = "metro.db";

    /**
     * Version of the database.
     * <p>
     * This needs to be incremented when any data changes happen.
     */
    private static final int DATABASE_VERSION = 4;

    // ########################################################################
    // Creation
    // ########################################################################

    /**
     * Register the tables.
     */
    public MetroSQLHelper(Context context, MetroSQLDataSource datasource) {
	super(context, datasource, DATABASE_NAME, DATABASE_VERSION);

	// Only the tile and group tables are registered. As the class comment says, a new table needs
	// its own registerTable call here.
	MetroSQLDataSource dataSource = getDatasource();

	registerTable(dataSource.getTileTable());
	registerTable(dataSource.getTileGroupTable());
    }
}
