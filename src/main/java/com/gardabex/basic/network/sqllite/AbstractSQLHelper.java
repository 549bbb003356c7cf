/*
 * Base for SQLite open helpers that tie a database name and version to a data source object.
 * Subclasses supply the schema through create, which runs both when the database is first made and
 * when its version rises.
 */
package com.gardabex.basic.network.sqllite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public abstract class AbstractSQLHelper<Source extends AbstractSQLDataSource> extends SQLiteOpenHelper {

    private final Source datasource;

    public AbstractSQLHelper(Context context, Source sqlDataSource, String name, int version) {
        // A null cursor factory makes SQLiteOpenHelper use its default cursor.
        super(context, name, null, version);
        this.datasource = sqlDataSource;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        create(database);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(AbstractSQLHelper.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        // Upgrading only reruns create on the existing database, so create must work when its
        // tables are already present.
        create(db);
    }

    public abstract void create(SQLiteDatabase database);

    protected Source getDatasource() {
        return datasource;
    }
}
