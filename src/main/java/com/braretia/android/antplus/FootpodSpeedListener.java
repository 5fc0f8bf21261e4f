/*
 * Stores and forwards each footpod speed reading to the event sink.
 */
package com.braretia.android.antplus;

import com.dsi.ant.plugins.antplus.pcc.DecimalDataListener;

import java.math.BigDecimal;
import java.util.EnumSet;

class FootpodSpeedListener implements DecimalDataListener {
	final FootpodConnection footpod;
	
	FootpodSpeedListener(FootpodConnection footpod) {
		this.footpod = footpod;
	}
	
	public void onDecimalData(long estTimestamp, EnumSet eventFlags, BigDecimal result2) {
		// Passing through float keeps only about seven significant digits.
		footpod.speed = result2.floatValue();
		footpod.eventSink.onSpeedUpdate(AntPlusManager.FOOTPOD, footpod.speed,estTimestamp);
	}
}
