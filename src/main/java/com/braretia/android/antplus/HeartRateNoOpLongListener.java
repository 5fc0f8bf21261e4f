/*
 * Receives heart rate cumulative operating time events and discards them; the connection's
 * operatingTime is not written here.
 */
package com.braretia.android.antplus;

import java.util.EnumSet;

class HeartRateNoOpLongListener implements com.dsi.ant.plugins.antplus.pccbase.AntPlusLegacyCommonPcc.ICumulativeOperatingTimeReceiver {
	final HeartRateConnection heartRate;
	
	HeartRateNoOpLongListener(HeartRateConnection heartRate) {
		this.heartRate = heartRate;
	}
	
	public void onNewCumulativeOperatingTime(long estTimestamp, EnumSet eventFlags, long result2) {
	}
}
