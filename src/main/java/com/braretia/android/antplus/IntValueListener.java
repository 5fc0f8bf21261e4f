/*
 * Turns decimal cadence data into an int on the shared BikeConnection and reports it to the event
 * sink.
 */
package com.braretia.android.antplus;

import java.math.BigDecimal;
import java.util.EnumSet;

class IntValueListener implements com.dsi.ant.plugins.antplus.pcc.DecimalDataListener {
	final BikeConnection sensorData;
		
	IntValueListener(BikeConnection sensorData) {
		this.sensorData = sensorData;
	}
	
	@Override
	public void onDecimalData(long reportTime, 
	EnumSet flags, 
	BigDecimal value) {
		// intValue truncates, so a reported 92.9 is stored and sent as 92.
		sensorData.cadence = value.intValue();
		sensorData.eventSink.onCadenceUpdate(2, sensorData.cadence, reportTime);
		sensorData.eventSink.onEventTime(2, reportTime);
	}
}
