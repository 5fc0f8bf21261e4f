/*
 * Copies each cumulative operating time value into the connection's timestamp field, without
 * notifying the event sink.
 */
package com.braretia.android.antplus;

import java.util.EnumSet;

class BikeCadenceLongListener implements com.dsi.ant.plugins.antplus.pccbase.AntPlusLegacyCommonPcc.ICumulativeOperatingTimeReceiver {
	final BikeCadenceConnection connection;

	BikeCadenceLongListener(BikeCadenceConnection connection) {
		this.connection = connection;
	}

	@Override
	public void onNewCumulativeOperatingTime(long estTimestamp, EnumSet eventFlags,
			long lastLongEvent) {
		// The estimated timestamp argument is ignored, and only the last value is kept.
		connection.timestamp = lastLongEvent;
	}

}
