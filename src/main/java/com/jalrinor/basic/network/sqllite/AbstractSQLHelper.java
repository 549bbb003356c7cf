/*
 * SQLiteOpenHelper that builds its schema from tables registered through registerTable. onCreate
 * runs each table's create statement. onUpgrade runs those statements, then each delete statement,
 * then each create statement again, so the upgraded tables hold no old data. Tables must be
 * registered before the database is first opened, because both callbacks read the list when the
 * framework invokes them.
 */
package com.jalrinor.basic.network.sqllite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractSQLHelper<Source extends AbstractSQLDataSource> extends SQLiteOpenHelper {

    private final Context context;
    private final Source datasource;
    /**
     * Registration order is the order in which tables are created and dropped.
     */
    private List<AbstractSQLTable> tables= new ArrayList<AbstractSQLTable>();

    public AbstractSQLHelper(Context context,Source source, String name, int version){
        super(context, name, null, version);
        this.context=context;
        this.datasource=source;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        create(database);
    }

    /**
     * SQLiteOpenHelper itself invokes only onUpgrade, so this runs only when called directly. It
     * creates the tables but drops none.
     */
    public void onUpgrade2(SQLiteDatabase database, int oldVersion, int newVersion) {
        Log.w(AbstractSQLHelper.class.getName(), "Upgrading database from version "
                + oldVersion + " to " + newVersion + ", which will destroy all old data");
        create(database);
    }

    protected void registerTable(AbstractSQLTable table){
        tables.add(table);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        Log.w(AbstractSQLHelper.class.getName(), "Upgrading database from version "
                + oldVersion + " to " + newVersion + ", which will destroy all old data");
        create(db);
        for(AbstractSQLTable table : tables){
            db.execSQL(table.getDeleteStatement());
        }
        for(AbstractSQLTable table : tables){
            String sql =table.getCreateStatement();
            db.execSQL(sql);
        }

    }

    protected Source getDatasource() {
		return datasource;
	}

	protected Context getContext() {
		return context;
	}

    /**
     * Runs each registered table's create statement in registration order. It does nothing when no
     * table is registered.
     */
    public void create(SQLiteDatabase db){

        for(AbstractSQLTable table : tables){
            String sql =table.getCreateStatement();
            db.execSQL(sql);
        }
    }

}
