/*
 * TrackPointTable is a track-sample table stored as TrackPoint, whose rows are read back as
 * Summary objects.
 */
package com.braretia.android.database;

import com.braretia.android.geo.Summary;
import com.braretia.android.geo.TrackSummary;

public class TrackPointTable extends TrackSampleTable {
	
	public TrackPointTable(DatabaseManager dbman) {
		super(dbman);
	}

	@Override
	public String getTableName() {
		return "TrackPoint";
	}

	@Override
	public TrackSummary newItem() {
		return new Summary();
	}
}
