/*
 * Stores the interval points of an IntervalPlan as rows of plan_id, upper and lower. insertAll
 * writes a batch in one transaction. loadByPlan selects the rows whose plan_id equals the plan's
 * id and adds each one to the plan as a PlanPoint, and deleteByPlan removes those rows.
 */
package com.braretia.android.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.braretia.android.workout.IntervalPlan;
import com.braretia.android.workout.point.PlanPoint;

import java.util.Collection;
import java.util.Iterator;

public class TrainingIntervalDao extends DatabaseTable {
    public static final String[] columns = new String[]{
            "_id", "plan_id",
            "upper", "lower"};

    public TrainingIntervalDao(DatabaseManager databaseHelper) {
        super(databaseHelper);
    }

    @Override
    public String getTableName() {
        return "TrainingInterval";
    }

    /**
     * Reads by position in `columns`: _id goes to the start time, plan_id to the time, upper to
     * the max heart rate and lower to the min heart rate.
     */
    private void readInterval(PlanPoint item, Cursor cursor) {
        int index = 0;
        item.setStartTime(cursor.getLong(index++));
        item.setTime(cursor.getInt(index++));
        item.setMaxHeartRate(cursor.getInt(index++));
        item.setMinHeartRate(cursor.getInt(index++));
    }

    /**
     * Each element must be a PlanPoint, or the cast throws ClassCastException. plan_id is bound
     * from getTime, upper from the max heart rate and lower from the min heart rate. One compiled
     * statement is rebound and run for every item. An empty collection commits an empty
     * transaction.
     */
    public void insertAll(Collection items) {
        String statement = "insert into " + getTableName() + " (" +
                "plan_id," +
                "upper," +
                "lower"
                + ") values (?,?,?);";

        // The transaction makes all inserts commit together at setTransactionSuccessful and
        // endTransaction.
        db.beginTransaction();
        SQLiteStatement stmnt = db.compileStatement(statement);
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            PlanPoint item = (PlanPoint) iterator.next();

            stmnt.bindLong(1, item.getTime());
            stmnt.bindLong(2, item.getMaxHeartRate());
            stmnt.bindLong(3, item.getMinHeartRate());
            stmnt.executeInsert();
        }
        stmnt.close();
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Returns true when at least one row was removed.
     */
    public boolean deleteByPlan(IntervalPlan item) {
        return db.delete(getTableName(), "plan_id=" +
                item.getId(), null) > 0;
    }

    public String getCreateTableSql() {
        return "create table " + getTableName() + " (" +
                "_id integer primary key autoincrement, " +
                "plan_id integer unsigned not null," +
                "upper integer unsigned not null," +
                "lower integer unsigned not null" +
                ");";
    }

    /**
     * Rows come in _id order, so intervals are appended through addInterval in the order they were
     * inserted. Intervals the plan already holds are not cleared first.
     */
    public void loadByPlan(IntervalPlan item) {
        String where = "plan_id=" + item.getId();
        Cursor cursor = db.query(true, getTableName(),
                columns, where, null, null, null, "_id", null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                PlanPoint plan = new PlanPoint(item);
                readInterval(plan, cursor);
                item.addInterval(plan);
            }
            cursor.close();
        }
    }
}
