/*
 * Accepts footpod decimal data and discards it; neither the footpod nor the event sink is touched.
 */
package com.braretia.android.antplus;

import com.dsi.ant.plugins.antplus.pcc.DecimalDataListener;

import java.math.BigDecimal;
import java.util.EnumSet;

class FootpodNoOpListener implements DecimalDataListener {
	final FootpodConnection footpod;
	
	FootpodNoOpListener(FootpodConnection footpod) {
		this.footpod = footpod;
	}
	
	public void onDecimalData(long estTimestamp, EnumSet eventFlags, BigDecimal result2) {
	}
}
