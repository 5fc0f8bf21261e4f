/*
 * Stores each heart rate event's rate and long value on the connection, then forwards the rate to
 * the manager.
 */
package com.braretia.android.antplus;

import com.dsi.ant.plugins.antplus.pcc.AntPlusHeartRatePcc.DataState;
import com.dsi.ant.plugins.antplus.pcc.AntPlusHeartRatePcc.IHeartRateDataReceiver;

import java.math.BigDecimal;
import java.util.EnumSet;

class HeartRateBeatListener implements IHeartRateDataReceiver {
	final HeartRateConnection heartRate;
	
	HeartRateBeatListener(HeartRateConnection heartRate) {
		this.heartRate = heartRate;
	}
	
	public void onNewHeartRateData(long estTimestamp, 
			EnumSet eventFlags, 
			int result2,
			long result3,
			BigDecimal result4,
			DataState result5) {
		// The decimal and data-state arguments are not kept; only the rate and estimated timestamp
		// reach the sink.
		heartRate.heartRate = result2;
		heartRate.eventTime = result3;
		heartRate.eventSink.onHeartRateUpdate(AntPlusManager.HEART_RATE, heartRate.heartRate,estTimestamp);
	}
}
