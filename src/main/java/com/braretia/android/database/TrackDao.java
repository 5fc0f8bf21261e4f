/*
 * Maps Track objects to rows of the Track SQLite table and back. Reads go through loadTracks or
 * loadTrack, which query the columns listed in `columns` and hand each row to fillFromCursor to
 * copy it by position into a new Track. Writes go through toContentValues, whose result is passed
 * to insert or update. Deletes match on the track's id. The class also supplies the full
 * create-table statement and a set of alter-table statements that add later columns, with
 * defaults, to an existing table. Every query uses the db handle inherited from DatabaseTable.
 */
package com.braretia.android.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.braretia.android.geo.Track;

import java.util.ArrayList;

/**
 * Access to {@link Track}.
 */
public class TrackDao extends DatabaseTable {
    /**
     * Projection used by every query here. fillFromCursor reads values by position, so the order
     * of this array and the order of its cursor reads must change together. The order differs from
     * the create-table statement, which is harmless because queries name these columns explicitly.
     */
    public static final String[] columns = new String[]{"_id",
            "started",
            "finished",
            "distance",
            "duration",
            "category",
            "location",
            "event",
            "tags",
            "status",
            "maximumSpeed",
            "maximumSpeed1min",
            "averageSpeed",
            "numberOfPoints",
            "maximumSpeedPointId",
            "maximumSpeedStartPointId",
            "maximumAltitude",
            "minimumAltitude",
            "altitudeGain",
            "altitudeLoss",
            "startPointId",
            "endPointId",
            "maximumAltitudePointId",
            "minimumAltitudePointId",
            "maximumLatitudePointId",
            "minimumLatitudePointId",
            "maximumLongitudePointId",
            "minimumLongitudePointId",
            "notes",
            "units",
            "movingDuration",
            "movingDistance",
            "averageMovingSpeed",
            "aveHeartRate",
            "totalBeats",
            "maxHeartRate",
            "aveCadence",
            "totalSteps",
            "maxCadence",
            "type",
            "maxGradient",
            "minGradient",
            "manualCalories",
            "facebook",
            "twitter"};

    public TrackDao(DatabaseManager databaseHelper) {
        super(databaseHelper);
    }

    @Override
    public String getTableName() {
        return "Track";
    }

    /**
     * Copies one cursor row into item by index, advancing index once per read, so the cursor must
     * come from a query that uses `columns`. Each column goes to the same property that
     * toContentValues writes it from. For example, index 5 is category and goes to setName, and
     * getName is what toContentValues writes to category.
     */
    protected void fillFromCursor(Track item, Cursor cursor) {
        int index = 0;
        item.setId(cursor.getLong(index++));
        item.setStartTime(cursor.getLong(index++));
        item.setEndTime(cursor.getLong(index++));
        item.setDistance(cursor.getDouble(index++));
        item.setElapsedSeconds(cursor.getInt(index++));
        item.setName(cursor.getString(index++));
        item.setNotes(cursor.getString(index++));
        item.setLocation(cursor.getString(index++));
        item.setCategory(cursor.getString(index++));
        item.setUploadStatus(cursor.getInt(index++));
        item.setMinValue(cursor.getDouble(index++));
        item.setMaxValue(cursor.getDouble(index++));
        item.setAverageSpeed(cursor.getDouble(index++));
        item.setFixCount(cursor.getInt(index++));
        item.setLastPointId(cursor.getLong(index++));
        item.setMarkedPointId(cursor.getLong(index++));
        item.setMaxAltitude(cursor.getInt(index++));
        item.setMinAltitude(cursor.getInt(index++));
        item.setTotalAscentInt(cursor.getInt(index++));
        item.setTotalDescentInt(cursor.getInt(index++));
        item.setStartPointId(cursor.getLong(index++));
        item.setEndPointId(cursor.getLong(index++));
        item.setMinPointId(cursor.getLong(index++));
        item.setMaxPointId(cursor.getLong(index++));
        item.setPeakPointId(cursor.getLong(index++));
        item.setValleyPointId(cursor.getLong(index++));
        item.setPeakPointQId(cursor.getLong(index++));
        item.setValleyPointQId(cursor.getLong(index++));
        item.setDescription(cursor.getString(index++));
        item.setUnits(cursor.getInt(index++));
        item.setSampleCount(cursor.getInt(index++));
        item.setDistanceSum(cursor.getDouble(index++));
        item.setAveragePace(cursor.getDouble(index++));
        item.setAvgCadence(cursor.getInt(index++));
        item.setTotalAscent(cursor.getDouble(index++));
        item.setMaxCadence(cursor.getInt(index++));

        item.setAvgHeartRate(cursor.getInt(index++));
        item.setHeartRateSum(cursor.getDouble(index++));
        item.setMaxHeartRate(cursor.getInt(index++));

        item.setFlags(cursor.getInt(index++));
        item.setMaxGrade(cursor.getInt(index++));
        item.setMinGrade(cursor.getInt(index++));
        item.setCalorieOverride(cursor.getInt(index++));
        // The last two columns hold 0 or 1, and any stored value other than 1 reads as false.
        item.setFlagged(cursor.getInt(index++) == 1);
        item.setPublic(cursor.getInt(index++) == 1);
    }

    /**
     * Builds the values for both insert and update. _id is left out, so an insert gets an
     * autoincrement key and an update never changes the key. The two booleans become 1 or 0 to fit
     * their integer columns.
     */
    private ContentValues toContentValues(Track item) {
        ContentValues values = new ContentValues();
        values.put("started", item.getStartTime());
        values.put("finished", item.getEndTime());
        values.put("distance", item.getDistance());
        values.put("duration", item.getElapsedSeconds());
        values.put("category", item.getName());
        values.put("location", item.getNotes());
        values.put("event", item.getLocation());
        values.put("tags", item.getCategory());
        values.put("status", item.getUploadStatusCode());
        values.put("maximumSpeed", item.getMinValue());
        values.put("maximumSpeed1min", item.getMaxValue());
        values.put("averageSpeed", item.getLastSpeed());
        values.put("numberOfPoints", item.getFixCount());
        values.put("maximumSpeedPointId", item.getLastPointId());
        values.put("maximumSpeedStartPointId", item.getMarkedPointId());
        values.put("maximumAltitude", item.getMaxAltitude());
        values.put("minimumAltitude", item.getMinAltitude());
        values.put("altitudeGain", item.getTotalAscentInt());
        values.put("altitudeLoss", item.getTotalDescentInt());
        values.put("startPointId", item.getStartPointId());
        values.put("endPointId", item.getEndPointId());
        values.put("maximumAltitudePointId", item.getMinPointId());
        values.put("minimumAltitudePointId", item.getMaxPointId());
        values.put("maximumLatitudePointId", item.getPeakPointId());
        values.put("minimumLatitudePointId", item.getValleyPointId());
        values.put("maximumLongitudePointId", item.getPeakPointQId());
        values.put("minimumLongitudePointId", item.getValleyPointQId());
        values.put("notes", item.getNotesText());
        values.put("units", item.getUnits());
        values.put("movingDuration", item.getSampleCount());
        values.put("movingDistance", item.getDistanceKm());
        values.put("averageMovingSpeed", item.getAverageSpeedKm());
        values.put("aveHeartRate", item.getAvgCadence());
        values.put("totalBeats", item.getTotalAscent());
        values.put("maxHeartRate", item.getMaxCadence());

        values.put("aveCadence", item.getAvgHeartRate());
        values.put("totalSteps", item.getHeartRateSum());
        values.put("maxCadence", item.getMaxHeartRate());

        values.put("type", item.getFlags());
        values.put("maxGradient", item.getMaxGrade());
        values.put("minGradient", item.getMinGrade());
        values.put("manualCalories", item.getCalorieOverride());
        values.put("facebook", item.isFlagged() ? 1 : 0);
        values.put("twitter", item.isPublic() ? 1 : 0);
        return values;
    }

    /**
     * Loads tracks filtered and ordered by _id into a new list of Track objects. A status below 0
     * means any status, afterId of 0 or less means no id bound, and limit of 0 or less means no
     * limit. Example: status 2, reverse false, limit 20, afterId 100 gives where "status=2 and _id
     * < 100", order "_id desc" and limit "20", which is the 20 highest ids below 100. Passing the
     * smallest returned id as the next afterId continues from there.
     */
    public ArrayList loadTracks(DatabaseManager dbHelper,
                                int status, boolean reverse, int limit, long afterId) {
        String order;
        String where = null;
        String limitString = null;
        if (status >= 0) {
            where = "status=" + status;
        }
        // afterId is an exclusive upper bound on _id, joined with "and" when a status filter is
        // already set.
        if (afterId > 0) {
            if (where == null) {
                where = "_id < " + afterId;
            } else {
                where += " and _id < " + afterId;
            }
        }

        // reverse true sorts ascending by _id, and false sorts descending.
        if (reverse) {
            order = "_id";
        } else {
            order = "_id desc";
        }
        if (limit > 0) {
            limitString = "" + limit;
        }
        ArrayList<Track> tracks = new ArrayList<Track>();
        // Distinct query; _id is in the projection and is the primary key, so every row is already
        // distinct.
        Cursor cursor = db.query(true, "Track",
                columns, where, null, null, null, order, limitString);
        // A null cursor yields an empty list rather than an error.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Each row becomes a new Track built with the caller's dbHelper.
                Track item = new Track(dbHelper);
                fillFromCursor(item, cursor);
                tracks.add(item);
            }
            cursor.close();
        }
        return tracks;
    }

    /**
     * Returns the track whose _id equals id, or null when no row matches or the cursor is null.
     */
    public Track loadTrack(DatabaseManager dbHelper, long id) {
        String where = "_id=" + id;
        Track item = null;
        Cursor cursor = db.query(true, "Track",
                columns, where, null, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                item = new Track(dbHelper);
                fillFromCursor(item, cursor);
            }
            cursor.close();
        }
        return item;
    }

    /**
     * Writes item as a new row and stores the generated key back on it. SQLiteDatabase.insert
     * returns -1 on failure, so in that case the item's id becomes -1.
     */
    public void insertTrack(Track item) {
        ContentValues values = toContentValues(item);
        long id = db.insert("Track", null, values);
        item.setId(id);
    }

    /**
     * Overwrites every column except _id in the row whose _id equals the item's id. Returns false
     * when no row has that id.
     */
    public boolean updateTrack(Track item) {
        return db.update("Track", toContentValues(item),
                "_id=" + item.getId(), null) > 0;
    }

    /**
     * Removes the row with the item's id and returns whether a row was deleted; the item object
     * itself, including its id, is left unchanged.
     */
    public boolean deleteTrack(Track item) {
        String where = "_id=" + item.getId();
        return db.delete("Track", where, null) > 0;
    }

    /**
     * Full schema for a new table. It already holds every column that the alter-table methods
     * below add, so those are needed only for tables created before those columns. Every column is
     * not null, so each value from toContentValues must be non-null for a write to succeed.
     */
    public String getCreateTableSql() {
        return "create table Track"
                + " ("
                + "_id integer primary key autoincrement, "
                + "category text not null,"
                + "event text not null,"
                + "location text not null,"
                + "tags text not null,"
                + "started integer not null,"
                + "finished integer not null,"
                + "distance real unsigned not null,"
                + "duration integer not null,"
                + "status integer not null,"
                + "maximumSpeed real unsigned not null,"
                + "maximumSpeed1min real unsigned not null,"
                + "averageSpeed real unsigned not null,"
                + "numberOfPoints integer not null,"
                + "maximumSpeedPointId integer not null,"
                + "maximumSpeedStartPointId integer not null,"
                + "maximumAltitude integer not null,"
                + "minimumAltitude integer not null,"
                + "altitudeGain integer not null,"
                + "altitudeLoss integer not null,"
                + "startPointId integer not null,"
                + "endPointId integer not null,"
                + "maximumAltitudePointId integer not null,"
                + "minimumAltitudePointId integer not null,"
                + "maximumLatitudePointId integer not null,"
                + "minimumLatitudePointId integer not null,"
                + "maximumLongitudePointId integer not null,"
                + "minimumLongitudePointId integer not null,"
                + "notes text not null,"
                + "units integer not null,"
                + "movingDuration integer not null,"
                + "movingDistance real unsigned not null,"
                + "averageMovingSpeed real unsigned not null,"
                + "aveHeartRate integer not null,"
                + "totalBeats integer not null,"
                + "maxHeartRate integer not null,"
                + "aveCadence integer not null,"
                + "totalSteps integer not null,"
                + "maxCadence integer not null,"
                + "type integer not null,"
                + "maxGradient integer not null,"
                + "minGradient integer not null,"
                + "manualCalories integer not null,"
                + "facebook integer not null,"
                + "twitter integer not null"
                + ");";
    }

    /**
     * Adds the units column with default 0. SQLite requires a non-null default when alter table
     * adds a not-null column, and the default also fills existing rows.
     */
    public String getUnitsSql() {
        return "alter table Track add " +
                "units integer not null default 0";
    }


    /**
     * Returns separate statements because one SQLite alter table statement adds one column.
     * Existing rows get 0 for each new column.
     */
    public String[] getMovingSql() {
        String t = getTableName();
        String[] statements = new String[]{
                "alter table " + t + " add movingDuration integer not null default 0",
                "alter table " + t + " add movingDistance real unsigned not null default 0",
                "alter table " + t + " add averageMovingSpeed real unsigned not null default 0"
        };
        return statements;
    }

    /**
     * Adds heart-rate and cadence columns, all defaulting to 0 for existing rows. Here totalBeats
     * and totalSteps are declared real, while the create-table statement declares them integer.
     */
    public String[] getHeartRateSql() {
        String t = getTableName();
        String[] statements = new String[]{
                "alter table " + t + " add aveHeartRate integer not null default 0",
                "alter table " + t + " add totalBeats real unsigned not null default 0",
                "alter table " + t + " add maxHeartRate integer not null default 0",
                "alter table " + t + " add aveCadence integer not null default 0",
                "alter table " + t + " add totalSteps real unsigned not null default 0",
                "alter table " + t + " add maxCadence integer not null default 0"
        };
        return statements;
    }

    /**
     * Single new column, 0 for existing rows.
     */
    public String[] getTypeSql() {
        String t = getTableName();
        String[] statements = new String[]{
                "alter table " + t + " add type integer not null default 0"
        };
        return statements;
    }

    /**
     * Both gradient columns default to 0 for existing rows.
     */
    public String[] getGradientSql() {
        String t = getTableName();
        String[] statements = new String[]{
                "alter table " + t + " add maxGradient integer not null default 0",
                "alter table " + t + " add minGradient integer not null default 0"
        };
        return statements;
    }

    /**
     * 0 for existing rows.
     */
    public String[] getManualCaloriesSql() {
        String t = getTableName();
        String[] statements = new String[]{
                "alter table " + t + " add manualCalories integer not null default 0"
        };
        return statements;
    }

    /**
     * A default of 1 means existing rows read back with isFlagged and isPublic true, since
     * fillFromCursor treats 1 as true.
     */
    public String[] getSocialColumnsSql() {
        String t = getTableName();
        String[] statements = new String[]{
                "alter table " + t + " add facebook integer not null default 1",
                "alter table " + t + " add twitter integer not null default 1"
        };
        return statements;
    }
}
