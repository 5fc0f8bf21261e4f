/*
 * DatabaseManager owns the SQLite "tracks" database through TracksOpenHelper. Its static arrays
 * collect, in a fixed order, the create-table SQL and table name of every table class. Instances
 * of those classes are built with a null manager purely to read those strings. Callers must call
 * open() before constructing table objects, because each table copies the database reference at
 * construction.
 */
package com.braretia.android.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Provides access to the tracks database.
 *
 */
public class DatabaseManager {
	/**
	 * onCreate runs these statements in array order.
	 */
	static final String[] createStatements = new String[]{
					new TrackPointTable(null).getCreateTableSql(),
					new TrackTimePointDao(null).getCreateTableSql(),
					new DistancePointTable(null).getCreateTableSql(),
					new TrackDao(null).getCreateTableSql(),
					new IntervalPlanTable(null).getCreateTableSql(),
					new TrainingIntervalDao(null).getCreateTableSql()
				};
				
	/**
	 * onUpgrade drops every table listed here when it rebuilds the schema, so a new table class
	 * must be added to both arrays.
	 */
	static final String[] tableNames = new String[]{
		new TrackPointTable(null).getTableName(),
		new TrackTimePointDao(null).getTableName(),
		new DistancePointTable(null).getTableName(),
		new TrackDao(null).getTableName(),
		new IntervalPlanTable(null).getTableName(),
		new TrainingIntervalDao(null).getTableName()
	};
	private TracksOpenHelper helper;
	private final Context context;
	private SQLiteDatabase database;
	
	
	
	public DatabaseManager(Context context){
		this.context = context;
		helper = new TracksOpenHelper(context);
	}
	
	/**
	 * This returns null until open() has run.
	 */
	public SQLiteDatabase getDatabase() {
		return database;
	}
	
	/**
	 * getWritableDatabase may create or upgrade the schema on first use, through TracksOpenHelper.
	 */
	public DatabaseManager open(){
		database = helper.getWritableDatabase();
		return this;
	}
	/**
	 * close goes through the helper, so the database handle obtained by open() should not be used
	 * afterwards.
	 */
	public void close(){
		helper.close();
	}
	
	
}
