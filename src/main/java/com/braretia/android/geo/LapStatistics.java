/*
 * Specialises the track summary for lap data by routing its listing, deleting and exporting
 * through the distance point table.
 */
package com.braretia.android.geo;

import com.braretia.android.database.DatabaseManager;
import com.braretia.android.database.DistancePointTable;
import com.braretia.android.database.TrackSampleTable;

import java.util.Collection;

public class LapStatistics extends TrackSummary {

    /**
     * Only deletes the given track's rows from the distance point table.
     */
    public static void writeTrack(DatabaseManager databaseManager, Track statistics) {
        DistancePointTable pointTable = new DistancePointTable(databaseManager);

        pointTable.deleteByTrack(statistics);
    }

    /**
     * Lists the distance points stored under the track's id as a raw collection.
     */
    public static Collection buildTrackItems(DatabaseManager manager, Track track) {
        DistancePointTable pointTable = new DistancePointTable(manager);

        return pointTable.listByTrack(track.getId());
    }

    @Override
    protected TrackSampleTable createWriter(DatabaseManager manager) {
        return new DistancePointTable(manager);
    }
}
