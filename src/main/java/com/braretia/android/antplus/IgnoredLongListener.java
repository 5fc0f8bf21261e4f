/*
 * Accepts cumulative operating time callbacks for a BikeConnection and drops the value. It touches
 * neither the connection nor its event sink.
 */
package com.braretia.android.antplus;

import java.util.EnumSet;

class IgnoredLongListener implements com.dsi.ant.plugins.antplus.pccbase.AntPlusLegacyCommonPcc.ICumulativeOperatingTimeReceiver 
{
	final BikeConnection sensorData;
	
	IgnoredLongListener(BikeConnection sensorData) {
		this.sensorData = sensorData;
	}
	
   @Override
   public void onNewCumulativeOperatingTime(long estTimestamp, EnumSet eventFlags, long ignoredValue) {
	}
}
