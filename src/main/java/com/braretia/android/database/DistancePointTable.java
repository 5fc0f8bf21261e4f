/*
 * DistancePointTable is a track-sample table stored as TrackDistancePoint, whose rows are read
 * back as LapStatistics objects.
 */
package com.braretia.android.database;

import com.braretia.android.geo.LapStatistics;
import com.braretia.android.geo.TrackSummary;

public class DistancePointTable extends TrackSampleTable {
	
	
	public DistancePointTable(DatabaseManager dbman) {
		super(dbman);
	}
	
	@Override
	public String getTableName() {
		return "TrackDistancePoint";
	}

	@Override
	public TrackSummary newItem() {
		
		// TrackSampleTable.newItem is called once per row, so each row of this table becomes a
		// LapStatistics.
		return new LapStatistics();
	}
}
