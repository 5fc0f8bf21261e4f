/*
 * TracksOpenHelper creates and migrates the "tracks" SQLite database at schema version 17. A fresh
 * install runs every create statement from DatabaseManager. An upgrade applies each versioned step
 * whose threshold exceeds the old version, in ascending order. It drops and recreates all tables
 * only when no step applied.
 */
package com.braretia.android.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

class TracksOpenHelper extends SQLiteOpenHelper {
	TracksOpenHelper(Context context) {
		super(context, "tracks", null, 17);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Statements run in array order, and any failure aborts creation.
		for (int i =0; i < DatabaseManager.createStatements.length; i++) {
			db.execSQL(DatabaseManager.createStatements[i]);
		}
		

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		boolean upgraded = false;
		Log.w("DBManager", "Upgrading database from version " + oldVersion 
				+ " to " + newVersion);
		
		// The steps are cumulative. For example, oldVersion 14 runs only the <15, <16 and <17
		// blocks, in that order.
		if ( oldVersion > 0 ){
			// Upgrade existing database instead of destroying and rebuilding
			if ( oldVersion < 7 ){
				upgraded = true;
				
				db.execSQL(new TrackDao(null).getUnitsSql());
			}
			
			// Each block adds the bpm and cadence columns to each of the three sample tables.
			if ( oldVersion < 8 ) {
				upgraded = true;
				String[] sqlset = new TrackPointTable(null).getBpmColumnsSql();
				for (int i =0; i < sqlset.length; i++) {
					db.execSQL(sqlset[i]);
				}
				
				sqlset = new DistancePointTable(null).getBpmColumnsSql();
				for (int i =0; i < sqlset.length; i++) {
					db.execSQL(sqlset[i]);
				}
				
				sqlset = new TrackTimePointDao(null).getBpmColumnsSql();
				for (int i =0; i < sqlset.length; i++) {
					db.execSQL(sqlset[i]);
				}
			}
			if (oldVersion < 9 ) {
				upgraded = true;
				String[] sqlset = new TrackDao(null).getMovingSql();
				for (int i = 0; i < sqlset.length; i++) {
					db.execSQL(sqlset[i]);
				}
			}
			if (oldVersion < 10 ) {
				upgraded = true;
				String[] sqlset = new TrackDao(null).getHeartRateSql();
				for (int i = 0; i < sqlset.length; i++) {
					db.execSQL(sqlset[i]);
				}
			}
			
			if (oldVersion < 11) {
				upgraded = true;
				String[] sqlset = new TrackDao(null).getTypeSql();
				for (int i = 0; i < sqlset.length; i++) {
					db.execSQL(sqlset[i]);
				}
			}
			
			// Sensor columns are added after the bpm columns from the <8 step, matching the column
			// set in getCreateTableSql.
			if (oldVersion < 12) {
				upgraded = true;
				String[] sqlset = new TrackPointTable(null).getSensorColumnsSql();
				for (int i = 0; i < sqlset.length; i++) {
					db.execSQL(sqlset[i]);
				}
				sqlset = new DistancePointTable(null).getSensorColumnsSql();
				for (int i = 0; i < sqlset.length; i++) {
					db.execSQL(sqlset[i]);
				}
				sqlset = new TrackTimePointDao(null).getSensorColumnsSql();
				for (int i = 0; i < sqlset.length; i++) {
					db.execSQL(sqlset[i]);
				}
			}
			
			// The interval tables are created here, so the <15 rescaling below can assume they
			// exist.
			if (oldVersion < 13) {
				upgraded = true;
				db.execSQL(new IntervalPlanTable(null).getCreateTableSql());
				db.execSQL(new TrainingIntervalDao(null).getCreateTableSql());
			}
			
			if (oldVersion < 14) {
				upgraded = true;
				String[] sqlset = new TrackDao(null).getGradientSql();
				for (int i = 0; i < sqlset.length; i++) {
					db.execSQL(sqlset[i]);
				}
			}
			if (oldVersion < 15) {
				upgraded = true;
				String[] sqlset = IntervalPlanTable.upgradeStatements;
				for (int i = 0; i < sqlset.length; i++) {
					db.execSQL(sqlset[i]);
				}
			}
			if ( oldVersion < 16) {
				upgraded = true;
				String[] sqlset = new TrackDao(null).getManualCaloriesSql();
				for (int i = 0; i < sqlset.length; i++) {
					db.execSQL(sqlset[i]);
				}
			}
			
			if ( oldVersion < 17) {
				upgraded = true;
				String[] sqlset = new TrackDao(null).getSocialColumnsSql();
				for (int i = 0; i < sqlset.length; i++) {
					db.execSQL(sqlset[i]);
				}
			}
			
			
		}
		// This is reached when oldVersion is 0 or no block matched. Every listed table is then
		// dropped, so stored tracks and plans are lost before onCreate rebuilds the schema.
		if ( upgraded == false ){
			for (int i =0; i < DatabaseManager.tableNames.length; i++) {
				db.execSQL("DROP TABLE IF EXISTS " + DatabaseManager.tableNames[i]);
			}
			
			onCreate(db);
		}
		
	}

	
}
