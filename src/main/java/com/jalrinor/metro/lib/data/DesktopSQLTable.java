/*
 * A tile table variant that calls addColumn for the tile columns except useCount, right after the
 * TileSQLTable constructor has registered its own set of columns.
 */
package com.jalrinor.metro.lib.data;

/**
 * Tile table variant registering the desktop tile columns.
 */
public class DesktopSQLTable extends TileSQLTable {

    final static private String TAG = "DesktopSQLTable";

    protected DesktopSQLTable(MetroSQLDataSource datasource) {
        // TABLE_NAME here is the constant inherited from TileSQLTable, so this table is also named
        // tiletable.
        super(datasource, TABLE_NAME);

        addColumn(COLUMN_GRIDX, DATATYPE_INTEGER);
        addColumn(COLUMN_GRIDY, DATATYPE_INTEGER);
        addColumn(COLUMN_HEIGHT, DATATYPE_INTEGER);
        addColumn(COLUMN_WIDTH, DATATYPE_INTEGER);
        addColumn(COLUMN_SIZE, DATATYPE_INTEGER);
        addColumn(COLUMN_GROUPID, DATATYPE_INTEGER_NOT_NULL);
        addColumn(COLUMN_TILETYPE, DATATYPE_INTEGER);
        addColumn(COLUMN_TILECONTENT, DATATYPE_TEXT);
        addColumn(COLUMN_ADDITIONAL_TEXT, DATATYPE_TEXT);
        addColumn(COLUMN_BACKGROUND, DATATYPE_TEXT);
        addColumn(COLUMN_ICON, DATATYPE_TEXT);
        addColumn(COLUMN_SEQUENCE, DATATYPE_INTEGER);
        addColumn(COLUMN_SMALL_INDEX, DATATYPE_INTEGER);
    }
}
