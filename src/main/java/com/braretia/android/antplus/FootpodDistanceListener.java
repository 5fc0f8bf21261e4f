/*
 * Stores each footpod distance reading and forwards it to the event sink under the FOOTPOD type.
 */
package com.braretia.android.antplus;

import com.dsi.ant.plugins.antplus.pcc.DecimalDataListener;

import java.math.BigDecimal;
import java.util.EnumSet;

class FootpodDistanceListener implements DecimalDataListener {
	final FootpodConnection footpod;
	FootpodDistanceListener(FootpodConnection footpod) {
		this.footpod = footpod;
	}
	public void onDecimalData(long estTimestamp, EnumSet eventFlags,
			BigDecimal result2) {
		// Converted from BigDecimal to double, so very long decimals are rounded.
		footpod.distance = result2.doubleValue();
		footpod.eventSink.onDistanceUpdate(AntPlusManager.FOOTPOD, footpod.distance,estTimestamp);
	}
}
