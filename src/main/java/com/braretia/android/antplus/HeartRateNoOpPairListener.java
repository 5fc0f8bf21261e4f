package com.braretia.android.antplus;

import java.util.EnumSet;

class HeartRateNoOpPairListener implements com.dsi.ant.plugins.antplus.pccbase.z {
	final HeartRateConnection heartRate;
	
	HeartRateNoOpPairListener(HeartRateConnection heartRate) {
		this.heartRate = heartRate;
	}
	
	/**
	 * Empty. Values from this callback are discarded.
	 */
	public void a(long estTimestamp, EnumSet eventFlags, int result2, int result3) {
	}
}
