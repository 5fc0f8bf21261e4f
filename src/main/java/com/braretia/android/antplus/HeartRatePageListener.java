/*
 * Copies the three integers of each version-and-model event into eventCount, operatingTime and
 * manufacturerId in argument order, without notifying the sink.
 */
package com.braretia.android.antplus;

import java.util.EnumSet;

class HeartRatePageListener implements com.dsi.ant.plugins.antplus.pccbase.AntPlusLegacyCommonPcc.IVersionAndModelReceiver {
	final HeartRateConnection heartRate;
	
	HeartRatePageListener(HeartRateConnection heartRate) {
		this.heartRate = heartRate;
	}
	
	public void onNewVersionAndModel(long estTimestamp, EnumSet eventFlags, int result2, int result3, int result4) {
		heartRate.eventCount = result2;
		heartRate.operatingTime = result3;
		heartRate.manufacturerId = result4;
	}
}
