/*
 * Summary is the TrackSummary kind stored through TrackPointTable. loadById casts the looked-up
 * row to Summary, loadBySession lists rows by track id, saveSummaries deletes the track's rows,
 * and createWriter supplies that table to TrackSummary.
 */
package com.braretia.android.geo;

import com.braretia.android.database.DatabaseManager;
import com.braretia.android.database.TrackPointTable;
import com.braretia.android.database.TrackSampleTable;

import java.util.ArrayList;

public class Summary extends TrackSummary {

    float factor;


	public static Summary loadById(DatabaseManager databaseManager, long id) {
		// The cast throws ClassCastException if findById returns a different TrackSummary kind.
		return (Summary) new TrackPointTable(databaseManager).findById(id);
	}

	public static ArrayList loadBySession(DatabaseManager databaseManager, Track session) {
		return new TrackPointTable(databaseManager).listByTrack(session.getId());
	}

	public static void saveSummaries(DatabaseManager databaseManager, Track session) {
		new TrackPointTable(databaseManager).deleteByTrack(session);
	}
	
	@Override
	protected TrackSampleTable createWriter(DatabaseManager databaseManager) {
	    return new TrackPointTable(databaseManager);
	}

}
