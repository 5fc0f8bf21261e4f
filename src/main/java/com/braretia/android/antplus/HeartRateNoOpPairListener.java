/*
 * Receives manufacturer-and-serial integer pairs for the heart rate link and discards them.
 */
package com.braretia.android.antplus;

import java.util.EnumSet;

class HeartRateNoOpPairListener implements com.dsi.ant.plugins.antplus.pcc.IntPairDataListener {
	final HeartRateConnection heartRate;
	
	HeartRateNoOpPairListener(HeartRateConnection heartRate) {
		this.heartRate = heartRate;
	}
	
	public void onIntPairData(long estTimestamp, EnumSet eventFlags, int result2, int result3) {
	}
}
