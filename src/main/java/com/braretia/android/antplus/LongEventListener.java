/*
 * Copies each cumulative operating time value into sensorData.lastEventTime. The sink is not
 * notified.
 */
package com.braretia.android.antplus;

import java.util.EnumSet;

class LongEventListener implements com.dsi.ant.plugins.antplus.pccbase.AntPlusLegacyCommonPcc.ICumulativeOperatingTimeReceiver {
    final
	BikeConnection sensorData;
	
	LongEventListener(BikeConnection sensorData) {
		this.sensorData = sensorData;
	}

	@Override
	public void onNewCumulativeOperatingTime(long estTimestamp, EnumSet eventFlags, long lastLongEvent)
	{
		// Each callback overwrites the previous value, and estTimestamp is not used.
		sensorData.lastEventTime = lastLongEvent;
	}

}
