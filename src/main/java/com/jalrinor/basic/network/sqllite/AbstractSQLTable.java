/*
 * Maps entity objects to rows of one SQLite table, reached through the datasource's database, and
 * builds the table's create statement from columns registered with addColumn and addForeignKey.
 * Writes go through toValues, which by default calls each column's getter by reflection in
 * getValues. Reads create an empty entity with createEntity and call setters chosen by each cursor
 * column's stored type in cursorToData. The constructor registers the five base columns first, and
 * getCreateStatement snapshots the column list into allColumns, which every query then passes as
 * its projection.
 */
package com.jalrinor.basic.network.sqllite;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.jalrinor.basic.network.entity.AbstractEntity;
import com.jalrinor.basic.network.sqllite.AbstractSQLDataSource;
import com.jalrinor.basic.network.sqllite.SQLTableException;
import com.jalrinor.basic.utils.CalcUtils;
import com.jalrinor.basic.utils.DateUtils;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class AbstractSQLTable<Entity extends AbstractEntity,Datasource extends AbstractSQLDataSource> {
	private static final String TAG = "AbstractSQLTable";

	/**
	 * Column type strings are appended verbatim after the column name in getCreateStatement; they
	 * are public and not final, so any code can reassign them.
	 */
	public static String DATATYPE_TEXT_NOT_NULL = "text not null";
	public static String DATATYPE_TEXT = "text";
	public static String DATATYPE_TEXT_NOT_NULL_UNIQUE = "text not null unique";
	public static String DATATYPE_TEXT_UNIQUE = "text unique";
	public static String DATATYPE_REAL = "real";
	public static String DATATYPE_INTEGER = "integer";
	public static String DATATYPE_INTEGER_NOT_NULL = "integer not null";
	public static String DATATYPE_INTEGER_NOT_NULL_UNIQUE = "integer not null unique";
	public static String DATATYPE_INTEGER_PRIMARY_KEY = "integer primary key";
	public static String DATATYPE_INTEGER_PRIMARY_KEY_UNIQUE = "integer primary key unique";
	public static String DATATYPE_INTEGER_PRIMARY_KEY_AUTOINCREMENT = "integer primary key autoincrement";
	public static String DATATYPE_INTEGER_PRIMARY_KEY_AUTOINCREMENT_UNIQUE = "integer primary key autoincrement unique";
	
	
	/**
	 * Lowercased in the constructor, so "Orders" and "orders" name the same table.
	 */
	private final String tableName;
	protected Datasource datasource;
	public static final String COLUMN_GID = "gid";
	public static final String COLUMN_STATUS = "status";
	public static final String COLUMN_STATE = "state";
	public static final String COLUMN_DBTYPE = "dbType";
	public static final String COLUMN_DBREFID = "dbRefID";
	/**
	 * Stays null until getCreateStatement runs; after that it is the projection for every query,
	 * in the same order as columnList.
	 */
	private String[] allColumns;
	/**
	 * Parallel to typeList: entry i of each list describes the same column. The position in this
	 * list is also the cursor index read by the name-based getters below.
	 */
	private final List<String> columnList = new ArrayList<String>();
	private final List<String> typeList = new ArrayList<String>();
	private final List<String> foreignKeys = new ArrayList<String>();
		
	/**
	 * Base columns are registered in the order gid, status, state, dbType, dbRefID, so any columns
	 * a subclass adds come after them.
	 */
	protected AbstractSQLTable(Datasource datasource, String tableName) {
		this.datasource = datasource;
		this.tableName = tableName.toLowerCase();
		addColumn(COLUMN_GID, DATATYPE_INTEGER_PRIMARY_KEY_AUTOINCREMENT_UNIQUE);
		addColumn(COLUMN_STATUS, DATATYPE_TEXT_NOT_NULL);
		addColumn(COLUMN_STATE, DATATYPE_TEXT_NOT_NULL);
		addColumn(COLUMN_DBTYPE, DATATYPE_TEXT_NOT_NULL);
		addColumn(COLUMN_DBREFID, DATATYPE_INTEGER);
	}

	@SuppressWarnings("unchecked")
	public Entity addData(Entity data) throws SQLTableException {
		ContentValues values = toValues(data);
		// SQLiteDatabase.insert returns -1 when the row cannot be inserted, which is turned into
		// SQLTableException here.
		long insertId = datasource.getDatabase().insert(tableName, null,
				values);
		if (insertId == -1)
			throw new SQLTableException("Fehler beim hinzufuegen");
		// Rereads the new row by its gid so the returned entity carries the database-assigned gid
		// and the stored values. The passed-in object is not given the id.
		Cursor cursor = datasource.getDatabase().query(tableName, allColumns,
				COLUMN_GID + " = " + insertId, null, null, null, null);
		cursor.moveToFirst();
		data = (Entity) cursorToData(cursor);
		cursor.close();
		return data;
	}

	@SuppressWarnings("unchecked")
	public Entity syncData(Entity data) throws SQLTableException {
		if(data!=null && data.getDbRefID()!=-1){
		String whereClause = COLUMN_DBREFID + " = " + data.getDbRefID();
		int count = datasource.getDatabase().update(tableName, toValues(data), whereClause, null);
		if(count<=0)
			data = (Entity) addData(data);
		else
			data=null;
		}
		else
			data = (Entity) addData(data);
		return data;
	}

	/**
	 * The values written on insert and update, as {@link #fillValues} fills them.
	 */
	private ContentValues toValues(Entity data) {
		ContentValues values = new ContentValues();
		fillValues(data, values);
		return values;
	}

	/**
	 * Puts the column values of data; by default every column is read through its getter.
	 */
	protected void fillValues(Entity data, ContentValues values) {
		values.putAll(getValues(data));
	}

	/**
	 * Puts the five base columns; gid only once it is assigned (not -1).
	 */
	protected void fillBaseValues(Entity data, ContentValues values) {
		if (data.getGid() != -1)
			values.put(COLUMN_GID, data.getGid());
		values.put(COLUMN_STATUS, data.getStatus());
		values.put(COLUMN_STATE, data.getState());
		values.put(COLUMN_DBTYPE, data.getDbType());
		values.put(COLUMN_DBREFID, data.getDbRefID());
	}

	/**
	 * Hook for reading one field of an entity from XML text; the base table reads none.
	 */
	protected void fillFromXML(Entity entity, String fieldName, String textualValue) {
	}

	/**
	 * Every registered column except gid is read through a getter named from the column: "dbRefID"
	 * becomes "getDbRefID". Booleans are stored as 1 or 0, Dates as ISO 8601 text via
	 * DateUtils.iso8601Format, and BigDecimals as doubles. A null result or any other type puts
	 * nothing for that column. A failing getter shows a toast and the loop continues with the next
	 * column.
	 */
	@SuppressWarnings("unchecked")
	protected ContentValues getValues(Entity data) {
		ContentValues values = new ContentValues();
		// gid is put only once it is assigned, so on insert the autoincrement key chooses it.
		if (data.getGid() != -1)
			values.put(COLUMN_GID, data.getGid());
		for (String key : columnList) {
			if (key.equals(COLUMN_GID))
				continue;
			String methodName = null;
			try {
				methodName = key.substring(0, 1).toUpperCase() + key.substring(1, key.length());
				Method method = data.getClass().getMethod("get" + methodName);
				Object object = method.invoke(data);
				if (object instanceof String)
					values.put(key, (String) object);
				else if (object instanceof Long)
					values.put(key, (Long) object);
				else if (object instanceof Integer)
					values.put(key, (Integer) object);
				else if (object instanceof Double)
					values.put(key, (Double) object);
				else if (object instanceof Float)
					values.put(key, (Float) object);
				else if (object instanceof Byte)
					values.put(key, (Byte) object);
				else if (object instanceof Short)
					values.put(key, (Short) object);
				else if (object instanceof Date)
					values.put(key, DateUtils.iso8601Format.format((Date) object));
				else if (object instanceof Boolean) {
					Boolean value = (Boolean) object;
					values.put(key, value ? 1 : 0);
				} else if (object instanceof BigDecimal) {
					BigDecimal value = (BigDecimal) object;
					values.put(key, value.doubleValue());
				}
			} catch (Throwable t) {
				t.printStackTrace();
				Toast.makeText(datasource.getContext(),"Error invoking " + methodName + " in " + tableName + "!\nPlease contact your administrator", Toast.LENGTH_LONG).show();
			}
		}
		return values;
	}

	/**
	 * Used below API 11, where Cursor.getType is unavailable. This base version returns null, so
	 * on such devices cursorToData returns null unless a subclass overrides it.
	 */
	protected Entity cursorToDataGingerbread(Cursor cursor) {
		return null;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@SuppressWarnings("unchecked")
	protected Entity cursorToData(Cursor cursor) {
		AbstractEntity data=null;
		if (android.os.Build.VERSION.SDK_INT < 11)
			data = cursorToDataGingerbread(cursor);
		else {
			data = createEntity();
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				int fieldType = cursor.getType(i);
				String key = cursor.getColumnName(i);
				String methodName = null;
				try {
					methodName = "set" + key.substring(0, 1).toUpperCase() + key.substring(1, key.length());
					if (fieldType == Cursor.FIELD_TYPE_FLOAT) {
						Method method = data.getClass().getMethod(methodName,BigDecimal.class);
						method.invoke(data, new BigDecimal(Float.toString(cursor.getFloat(i))));
					} else if (fieldType == Cursor.FIELD_TYPE_INTEGER) {
						try {
							Method method = data.getClass().getMethod(methodName,Long.class);
							method.invoke(data, cursor.getLong(i));
						} catch (NoSuchMethodException e) {
							try {
								Method method = data.getClass().getMethod(methodName, Integer.class);
								method.invoke(data, cursor.getInt(i));
							} catch (NoSuchMethodException e1) {
								Method method = data.getClass().getMethod(methodName, Boolean.class);
								method.invoke(data, cursor.getInt(i) == 1 ? true : false);
							}
						}
					} else if (fieldType == Cursor.FIELD_TYPE_STRING) {
						try {
							Method method = data.getClass().getMethod(methodName,String.class);
							method.invoke(data, cursor.getString(i));
						} catch (NoSuchMethodException e) {
							Method method = data.getClass().getMethod(methodName, Date.class);
							Date date = null;
							try {
								// A parse failure is logged and the setter still receives null.
								date = DateUtils.iso8601Format.parse(cursor.getString(i));
							} catch (ParseException pe) {
								pe.printStackTrace();
								Log.e("OrderSQLTable", "Parsing ISO8601 datetime failed",pe);
							}
							method.invoke(data, date);
						}
					} else if (fieldType == Cursor.FIELD_TYPE_BLOB) {
						Log.d(TAG, "Field BLOB not supported");
					}
				} catch (Throwable t) {
					// Any other failure on a column, such as no matching setter, only shows its
					// message; the entity is returned with that field unset.
					Toast.makeText(datasource.getContext(), t.getMessage(),Toast.LENGTH_LONG).show();
				}
			}
		}
		return (Entity) data;
	}

	/**
	 * Reads the base columns by their position in columnList, so the cursor must have been queried
	 * with allColumns or with the same column order.
	 */
	protected void getBaseData(Entity t, Cursor cursor) {
		t.setID(getLong(COLUMN_GID, cursor));
		t.setDbRefID(getLong(COLUMN_DBREFID, cursor));
		t.setDbType(getString(COLUMN_DBTYPE,cursor));
		t.setState(getString(COLUMN_STATE, cursor));
		t.setStatus(getString(COLUMN_STATUS, cursor));
	}
	
	@SuppressWarnings("unchecked")
	public void removeData(Entity data) {
		long id = data.getID();
		datasource.getDatabase().delete(tableName, COLUMN_GID + " = " + id,
				null);
	}

	/**
	 * Columns added after getCreateStatement has run are not in allColumns until it is called
	 * again.
	 */
	public void addColumn(String columnName, String columnType) {
		if (columnList == null || typeList == null)
			return;
		columnList.add(columnName);
		typeList.add(columnType.toString());
	}
	
	/**
	 * Builds a table constraint such as "FOREIGN KEY(orderId) REFERENCES orders(gid)", appended
	 * after the columns in the create statement.
	 */
	public void addForeignKey(String key, String tablename, String referenceKey){
		if(foreignKeys==null)
			return;
		foreignKeys.add("FOREIGN KEY(" + key + ") REFERENCES "+ tablename +"(" +referenceKey+")");
	}
	
	@Deprecated
	public String getDeleteStatement(){
		StringBuffer buffer = new StringBuffer();
		buffer.append("drop table " + tableName + ";");
		return buffer.toString();
	}

	/**
	 * With only the base columns and table "orders", this yields "create table if not exists
	 * orders ( gid integer primary key autoincrement unique, status text not null, state text not
	 * null, dbType text not null, dbRefID integer);". As a side effect it refreshes allColumns,
	 * and the statement is logged.
	 */
	public String getCreateStatement() {
		if (columnList == null || typeList == null
				|| columnList.size() != typeList.size())
			return null;
		allColumns = columnList.toArray(new String[columnList.size()]);
		StringBuffer buffer = new StringBuffer();
		buffer.append("create table if not exists ");
		buffer.append(tableName + " ( ");
		for (int i = 0; i < columnList.size(); i++) {
			if (i != 0){
				buffer.append(", ");
			}
			buffer.append(columnList.get(i) + " " + typeList.get(i));
		}
		for(String key : foreignKeys){
			buffer.append("," + key);
		}
		buffer.append(");");
		String createTableStatement = buffer.toString();
		Log.e("AbstractSQLHandler",createTableStatement);
		return createTableStatement;
	}

	/**
	 * Looks the name up in columnList and reads the cursor at that index, which is correct only
	 * for cursors queried with allColumns. An unregistered name gives null.
	 */
	protected String getString(String columname, Cursor cursor) {
		for (int i = 0; i < columnList.size(); i++) {
			String column = columnList.get(i);
			if (column.equals(columname))
				return cursor.getString(i);
		}
		return null;
	}

	/**
	 * Reads a column by name; a missing column or SQL NULL gives 0.
	 */
	protected Long getLong(Cursor cursor, String columnName) {
		int index = cursor.getColumnIndex(columnName);
		return index < 0 || cursor.isNull(index) ? 0L : cursor.getLong(index);
	}

	/**
	 * Same lookup as the Long variant: a missing column or SQL NULL gives 0.
	 */
	protected Integer getInt(Cursor cursor, String columnName) {
		int index = cursor.getColumnIndex(columnName);
		return index < 0 || cursor.isNull(index) ? 0 : cursor.getInt(index);
	}

	/**
	 * Reads a column by name; a missing column gives null.
	 */
	protected String getString(Cursor cursor, String columnName) {
		int index = cursor.getColumnIndex(columnName);
		return index < 0 ? null : cursor.getString(index);
	}

	/**
	 * An unregistered name gives -1. The getBigDecimal and getFloat variants below follow the same
	 * rule.
	 */
	protected Long getLong(String columname, Cursor cursor) {
		for (int i = 0; i < columnList.size(); i++) {
			String column = columnList.get(i);
			if (column.equals(columname))
				return cursor.getLong(i);
		}
		return new Long(-1);
	}
	
	/**
	 * Goes through a double, so the BigDecimal carries the double's binary value.
	 */
	protected BigDecimal getBigDecimal(String columname, Cursor cursor) {
		for (int i = 0; i < columnList.size(); i++) {
			String column = columnList.get(i);
			if (column.equals(columname))
				return BigDecimal.valueOf(cursor.getDouble(i));
		}
		return new BigDecimal(-1);
	}

	protected Float getFloat(String columname, Cursor cursor) {
		for (int i = 0; i < columnList.size(); i++) {
			String column = columnList.get(i);
			if (column.equals(columname))
				return cursor.getFloat(i);
		}
		return new Float(-1);
	}

	/**
	 * The id is quoted with sqlEscapeString, so it reaches SQL as a string literal compared
	 * against gid.
	 */
	public boolean idExists(String _id) {
		String selectString = "select count(*) from " + tableName + " where "+ COLUMN_GID + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(_id));
		return performExistQuery(selectString);
	}
	
	public boolean idExists(String columName, long value) {
		return idExists(columName,String.valueOf(value));
	}

	/**
	 * Rejects unregistered column names with a RuntimeException before the name is placed unquoted
	 * into the query; the value itself is escaped.
	 */
	public boolean idExists(String columName, String value) {
		assertColumnName(columName);
		String selectString = "select count(*) from " + tableName + " where "+ columName + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(value));
		return performExistQuery(selectString);
	}

	/**
	 * Scans the whole column list; found is true only for an exact, case-sensitive match.
	 */
	private void assertColumnName(String columName) {
		boolean found = false;
		for(String column : columnList){
			if(column.equals(columName)){
				found = true;
				continue;
			}
		}
		if(!found)
			throw new RuntimeException("Column :"+columName+" is unknown. Please contact your administrator");
	}

	public boolean idExists(long id) {
		return idExists(String.valueOf(id));
	}

	public List<Entity> getAllData() {
		return readMultipleEntities(null);
	}

	public List<Entity> getAllActiveData() throws SQLTableException {
		// Active rows are those whose status is exactly 'A'.
		return readMultipleEntities(COLUMN_STATUS + " = 'A'");
	}

	@SuppressWarnings("unchecked")
	protected void getBaseValues(Entity data) {
	}

	/**
	 * The query yields one row; the value is read as an int. A stored maximum of -1 is reported as
	 * 0.
	 */
	public long getMaxId() {
		long max_id = 0;
		String query = "SELECT MAX(" + COLUMN_GID + ") AS max_id FROM "
				+ tableName;
		Cursor cursor = datasource.getDatabase().rawQuery(query, null);
		if (cursor.moveToFirst()) {
			do {
				max_id = cursor.getInt(0);
			} while (cursor.moveToNext());
		}
		cursor.close();
		if (max_id == -1) {
			max_id = 0;
		}
		return max_id;
	}

	/**
	 * An entity with no gid, shown by -1, or a null entity counts as absent without querying.
	 */
	public boolean dataExists(Entity data) {
		boolean result = false;
		if (data != null && data.getGid() != -1)
			result = idExists(data.getGid());
		return result;
	}

	@SuppressWarnings("unchecked")
	public int updateData(Entity data) {
		String whereClause = COLUMN_GID + " = " + data.getGid();
		return datasource.getDatabase().update(tableName, toValues(data),
				whereClause, null);
	}

	@SuppressWarnings("unchecked")
	protected Entity readSingleEntity(String where) throws SQLTableException {
		Cursor cursor = datasource.getDatabase().query(tableName,
				getAllColumns(), where, null, null, null, null);
		cursor.moveToFirst();
		if (cursor.isAfterLast()) {
			cursor.close();
			throw new SQLTableException("Nix gefunden: " + where);
		}
		Entity data = cursorToData(cursor);
		cursor.close();
		return data;
	}

	@SuppressWarnings("unchecked")
	protected List<Entity> readMultipleEntities(String where) {		
		List<Entity> datalist = new ArrayList<Entity>();
		Cursor cursor = datasource.getDatabase().query(tableName,getAllColumns(), where, null, null, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Entity data = cursorToData(cursor);
			datalist.add(data);
			cursor.moveToNext();
		}
		cursor.close();
		return datalist;
	}

	/**
	 * Deletes every row of the table.
	 */
	public void removeAll() {
		datasource.getDatabase().delete(tableName, null, null);
	}

	/**
	 * All rows whose column equals value, ordered by orderBy (null for insertion order).
	 */
	public List<Entity> getDatasByValues(String columnName, Object value, String orderBy) throws SQLTableException {
		assertColumnName(columnName);
		List<Entity> datalist = new ArrayList<Entity>();
		Cursor cursor = datasource.getDatabase().query(tableName, getAllColumns(), columnName + " = ?",
				new String[] { String.valueOf(value) }, null, null, orderBy);
		while (cursor.moveToNext()) {
			datalist.add(cursorToData(cursor));
		}
		cursor.close();
		return datalist;
	}

	public Entity getDataByGID(long id) throws SQLTableException {
		return readSingleEntity(COLUMN_GID + " = " + id);
	}

	public Entity getDataByValue(String columnName, Long value)throws SQLTableException {
		return getDataByValue(columnName, String.valueOf(value));
	}
	
	/**
	 * The array is wrapped as a single value so the array-aware overload builds an IN clause:
	 * ("status", {"A","I"}) gives "status in ('A','I')".
	 */
	public List<Entity> getDatasByValues(String columnName, Object[] value)throws SQLTableException {
		Object[] values = { value };
		String[] columnNames = { columnName };
		return getDatasByValues(columnNames, values);
	}
	
	/**
	 * Pairs are joined with "and". An Object[] value becomes an escaped IN list and any other
	 * value an escaped equality. For example, {"status","dbType"} with {"A","x"} gives "status =
	 * 'A' and dbType = 'x'". Column names are not checked against the registered columns.
	 */
	public List<Entity> getDatasByValues(String[] columnName, Object[] value)throws SQLTableException {
		StringBuffer condition = new StringBuffer();

		for (int i = 0; i < columnName.length; i++) {
			if (value[i] instanceof Object[]) {
				Object[] data = (Object[]) value[i];
				if (i > 0) {
					condition.append(" and ");
				}
				condition.append(columnName[i] + " in (");
				for (int j = 0; j < data.length; j++) {
					condition.append(DatabaseUtils.sqlEscapeString(String.valueOf(data[j])));
					if (j < data.length - 1)
						condition.append(",");
				}
				condition.append(")");
			} else {
				if (i > 0) {
					condition.append(" and ");
				}
				condition.append(columnName[i] + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(value[i])));
			}
		}
		return readMultipleEntities(condition.toString());
	}
	
	/**
	 * Each value is wrapped in % on both sides for a substring match; % or _ inside a value also
	 * act as wildcards.
	 */
	public List<Entity> getDatasLikeValues(String[] columnName, Object[] value)throws SQLTableException {
		StringBuffer condition = new StringBuffer();
		for (int i = 0; i < columnName.length; i++) {
				if (i > 0) {
					condition.append(" and ");
				}
				condition.append(columnName[i] + " like " + DatabaseUtils.sqlEscapeString("%" + value[i] + "%"));
		}
		return readMultipleEntities(condition.toString());
	}

	/**
	 * Same equality conditions as getDatasByValues, but only one entity is returned and no match
	 * throws.
	 */
	public Entity getDataByValues(String[] columnName, Object[] value) throws SQLTableException {
		StringBuffer condition = new StringBuffer();

		for (int i = 0; i < columnName.length; i++) {
			if (i > 0) {
				condition.append(" and ");
			}
			condition.append(columnName[i] + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(value[i])));
		}
		return readSingleEntity(condition.toString());
	}

	public Entity getDataByValue(String columnName, String value) throws SQLTableException {
		assertColumnName(columnName);
		return readSingleEntity(columnName + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(value)));
	}

	public String getTableName() {
		return tableName;
	}

	/**
	 * Returns the array itself, which is null before getCreateStatement.
	 */
	public String[] getAllColumns() {
		return allColumns;
	}

	/**
	 * Expects a query whose first column is a count, and answers whether it is above zero.
	 */
	protected boolean performExistQuery(String query) {
		Cursor cursor = datasource.getDatabase().rawQuery(query, null);
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		if (count > 0)
			return true;
		return false;
	}

	/**
	 * Must return a new, empty entity of the table's type, which cursorToData then fills through
	 * its setters.
	 */
	protected abstract Entity createEntity();
}
