/*
 * Segment is the TrackSummary kind stored through TrackTimePointDao. save deletes that table's
 * rows for the track, loadSegments lists them by track id, and createWriter supplies the same DAO
 * to TrackSummary.
 */
package com.braretia.android.geo;

import com.braretia.android.database.DatabaseManager;
import com.braretia.android.database.TrackSampleTable;
import com.braretia.android.database.TrackTimePointDao;

import java.util.Collection;

public class Segment extends TrackSummary {

    public static void save(DatabaseManager databaseManager, Track session) {
        new TrackTimePointDao(databaseManager).deleteByTrack(session);
    }

    public static Collection loadSegments(DatabaseManager databaseManager, Track session) {
        return new TrackTimePointDao(databaseManager).listByTrack(session.getId());
    }
    
    @Override
    protected TrackSampleTable createWriter(DatabaseManager databaseManager) {
        return new TrackTimePointDao(databaseManager);
    }

}
