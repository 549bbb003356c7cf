package com.jalrinor.basic.network.sqllite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.sql.SQLException;

/**
 * Owns the SQLite helper and the open database that the tables of one data source work on.
 * Subclasses create their helper and tables in {@link #init()}.
 */
public abstract class AbstractSQLDataSource {

	protected final Context context;
	protected AbstractSQLHelper<?> databaseHelper;
	private SQLiteDatabase database;

	public AbstractSQLDataSource(Context context) {
		this.context = context;
	}

	/**
	 * Creates the helper and the tables.
	 */
	public abstract void init();

	/**
	 * Opens (and on first use creates) the database.
	 */
	public void open() throws SQLException {
		try {
			database = databaseHelper.getWritableDatabase();
		} catch (android.database.SQLException e) {
			throw new SQLException(e.getMessage(), e);
		}
	}

	/**
	 * The open database; opened on demand if open() was skipped or failed.
	 */
	public SQLiteDatabase getDatabase() {
		if (database == null || !database.isOpen()) {
			database = databaseHelper.getWritableDatabase();
		}
		return database;
	}

	public void close() {
		databaseHelper.close();
		database = null;
	}

	public Context getContext() {
		return context;
	}
}
