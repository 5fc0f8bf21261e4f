/*
 * Turns calculated cadence events into a whole-number cadence on the BikeCadenceConnection and
 * forwards it to the event sink.
 */
package com.braretia.android.antplus;

import java.math.BigDecimal;
import java.util.EnumSet;

class BikeCadenceIntListener implements com.dsi.ant.plugins.antplus.pcc.DecimalDataListener {
	final BikeCadenceConnection connection;

	BikeCadenceIntListener(BikeCadenceConnection connection) {
		this.connection = connection;
	}

	@Override
	public void onDecimalData(long reportTime, EnumSet flags,
			BigDecimal value) {
		// intValue drops the fraction, so 87.6 becomes 87.
		connection.cadence = value.intValue();
		// Code 3 matches what BikeCadenceResultListener passes to updateConnectionState.
		connection.eventSink.onCadenceUpdate(3, connection.cadence, reportTime);
		connection.eventSink.onEventTime(3, reportTime);
	}
}
