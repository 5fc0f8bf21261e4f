/*
 * IntervalPlanTable maps IntervalPlan objects to rows of the IntervalPlan table, providing find,
 * list, insert, update and delete operations. It also supplies the create SQL and the
 * data-rescaling statements that TracksOpenHelper runs.
 */
package com.braretia.android.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.braretia.android.workout.IntervalPlan;

import java.util.ArrayList;
import java.util.Collection;

public class IntervalPlanTable extends DatabaseTable {
	
	
	
	public IntervalPlanTable(DatabaseManager dbman) {
		super(dbman);
	}

	@Override
	public String getTableName() {
		return "IntervalPlan";
	}

	
	/**
	 * readRow reads by position, so this order must match the getInt/getString indexes used there.
	 */
	public static final String[] columns = new String[]{"_id",
		"name",
		"interval",
		"intervalType",
		"type",
		"length",
		};
	
	 
	
	/**
	 * findById returns null when no row has this id.
	 */
	public IntervalPlan findById(long id){
		IntervalPlan planed = null;
		Cursor c = db.query(true, "IntervalPlan", 
				columns, 
				"_id=" + id, 
				null, null, null, null, null);
		if (c != null){
			
			if (c.moveToFirst()) {
				planed = new IntervalPlan();
				readRow(planed, c);
			}
			c.close();
		}
		return planed;
	}

	
	
	/**
	 * delete and update return true when at least one row matched the plan's id.
	 */
	public boolean delete(IntervalPlan p) {
		
		return db.delete("IntervalPlan", "_id=" + p.getId(), null) > 0;
	}

	public boolean update(IntervalPlan p){
		
		return db.update("IntervalPlan", toContentValues(p), "_id=" + p.getId(), null) > 0;
	}

	
	/**
	 * Lists the plans of the given type, or all plans when typeId is negative.
	 */
	public Collection listByType(int typeId) {
		// For example, typeId 2 gives "type = 2". A negative typeId gives an empty selection, so
		// no WHERE clause is applied. Results are ordered by _id.
		String selection = typeId >= 0 ? "type = " + typeId : "";
		Collection list = new ArrayList();
		Cursor c = db.query(true, "IntervalPlan",  columns,  selection, 
				null, null, null, "_id", null);
		if (c != null){
			
			while (c.moveToNext()) {
				IntervalPlan planed = new IntervalPlan();
				readRow(planed, c);
				list.add(planed);
			}
			c.close();
		}
		return list;
	}

	/**
	 * The row id returned by insert, which is -1 on failure, is written back into the plan.
	 */
	public void insert(IntervalPlan planed){
		planed.setId( db.insert("IntervalPlan", null, toContentValues(planed)));
		
		
	}
	
	/**
	 * Column-to-property pairs are: interval to scaleIndex, intervalType to mode, type to
	 * currentIndex, and length to intervalCount. toContentValues writes the same pairs, so a saved
	 * plan reads back unchanged.
	 */
	protected void readRow(IntervalPlan planed, Cursor c) {
		planed.setId(c.getLong(0));
		planed.setName(c.getString(1));
		planed.setScaleIndex(c.getInt(2));
		planed.setMode(c.getInt(3));
		planed.setCurrentIndex(c.getInt(4));
		planed.setIntervalCount(c.getInt(5));
	}
	
	/**
	 * These statements are run once by onUpgrade for databases older than version 15, and they
	 * rescale the TrainingInterval bounds of plans by plan type. With integer arithmetic, lower 10
	 * becomes 20 for type 0. For type 1, lower 20 becomes -((26-20)*30/5)+156 = 120. For type 2,
	 * lower 15 becomes 70.
	 */
	public static final String[] upgradeStatements = new String[] {
		
		"UPDATE TrainingInterval set lower = (lower*2), upper = (upper*2)   WHERE plan_id IN (SELECT _id FROM IntervalPlan WHERE type = 0);",
		"UPDATE TrainingInterval set lower = -((26 - lower) * 30/5) + 156, upper = -((26 - upper) * 30/5) + 156   WHERE plan_id IN (SELECT _id FROM IntervalPlan WHERE type = 1);",
		"UPDATE TrainingInterval set lower = (lower*10)-80, upper = (upper*10)-80   WHERE plan_id IN (SELECT _id FROM IntervalPlan WHERE type = 2);",
		
		
		
		
	};
	
	
	
	public String getCreateTableSql(){
		return "create table IntervalPlan (" + "_id integer primary key autoincrement, "
		+"name text not null,"
		+"interval integer not null,"
		+"intervalType integer not null,"
		+"type integer not null,"
		+"length integer not null"
		+");";
		
		
		
	}

	
	
	private ContentValues toContentValues(IntervalPlan tr) {
		ContentValues values = new ContentValues();
		values.put("name",tr.getName());
		values.put("interval", tr.getScaleIndex());
		values.put("intervalType",tr.getMode());
		values.put("type",tr.getCurrentIndex());
		values.put("length", tr.getIntervalCount());
		return values;
		
	}
	
}
