/*
 * DatabaseTable is the base of the table helpers; it keeps the database handle taken from a
 * DatabaseManager when the helper is built.
 */
package com.braretia.android.database;

import android.database.sqlite.SQLiteDatabase;

public abstract class DatabaseTable {
	
	
	 protected SQLiteDatabase db;
	 
	 public abstract String getTableName();
	 
	 public DatabaseTable(DatabaseManager dbman) {
		 // With a null manager, or one not yet opened, db stays null and only the SQL-string
		 // methods are usable.
		 if ( dbman != null ) this.db = dbman.getDatabase();
	 }

}
