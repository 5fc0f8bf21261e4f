/*
 * Subclasses TrackSampleTable for the TrackTimePoint table, overriding only the table name and
 * making newItem return a Segment.
 */
package com.braretia.android.database;

import com.braretia.android.geo.Segment;
import com.braretia.android.geo.TrackSummary;

/**
 * Access to track time points.
 */
public class TrackTimePointDao extends TrackSampleTable {
    public TrackTimePointDao(DatabaseManager databaseHelper) {
        super(databaseHelper);
    }

    @Override
    public TrackSummary newItem() {
        return new Segment();
    }

    @Override
    public String getTableName() {
        return "TrackTimePoint";
    }
}
