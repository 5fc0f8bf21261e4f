/*
 * Forwards each footpod cadence reading to the event sink as a whole number.
 */
package com.braretia.android.antplus;

import com.dsi.ant.plugins.antplus.pcc.DecimalDataListener;

import java.math.BigDecimal;
import java.util.EnumSet;

class FootpodCadenceListener implements DecimalDataListener {
	final FootpodConnection footpod;
	FootpodCadenceListener(FootpodConnection footpod) {
		this.footpod = footpod;
	}
	public void onDecimalData(long estTimestamp, EnumSet eventFlags,
			BigDecimal result2) {
		// intValue drops the fraction, so 87.9 becomes 87; the double cast does not change it.
		footpod.cadence = (int)( (double)result2.intValue())	; 
		footpod.eventSink.onCadenceUpdate(AntPlusManager.FOOTPOD, footpod.cadence,estTimestamp);
	}
}
