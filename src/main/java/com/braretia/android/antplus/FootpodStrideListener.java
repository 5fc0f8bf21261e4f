/*
 * Copies the three integers of each manufacturer identification event into the footpod's
 * pageIndex, sequence and pageCount, without notifying the event sink.
 */
package com.braretia.android.antplus;

import java.util.EnumSet;

class FootpodStrideListener implements com.dsi.ant.plugins.antplus.pccbase.AntPlusCommonPcc.IManufacturerIdentificationReceiver {
	final FootpodConnection footpod;
	
	FootpodStrideListener(FootpodConnection footpod) {
		this.footpod = footpod;
	}
	
	public void onNewManufacturerIdentification(long estTimestamp, EnumSet eventFlags, int result2,int result3,int result4) {
		footpod.pageIndex = result2;
		footpod.sequence = result3;
		footpod.pageCount = result4;
	}
}
