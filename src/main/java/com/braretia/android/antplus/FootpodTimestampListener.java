/*
 * Stores the timestamp carried by each calorie data event on the FootpodConnection, ignoring the
 * estimated timestamp and the flags.
 */
package com.braretia.android.antplus;

import com.dsi.ant.plugins.antplus.pcc.AntPlusStrideSdmPcc.ICalorieDataReceiver;

import java.util.EnumSet;

class FootpodTimestampListener implements ICalorieDataReceiver {
	final FootpodConnection connection;

	FootpodTimestampListener(FootpodConnection connection) {
		this.connection = connection;
	}

	@Override
	public void onNewCalorieData(long estimatedTimestamp,
			EnumSet eventFlags, long timestamp) {
		// Only the latest value is kept, and the sink is not notified.
		connection.timestamp = timestamp;
	}
}
