/*
 * Passes a footpod decimal reading to the sink's onEventTime under the FOOTPOD type.
 */
package com.braretia.android.antplus;

import com.dsi.ant.plugins.antplus.pcc.DecimalDataListener;

import java.math.BigDecimal;
import java.util.EnumSet;

class FootpodLongListener implements DecimalDataListener {
	final FootpodConnection footpod;
	FootpodLongListener(FootpodConnection footpod) {
		this.footpod = footpod;
	}
		public void onDecimalData(long estTimestamp,
                EnumSet eventFlags, BigDecimal result2){
			// longValue truncates, so 12.7 is sent as 12.
			footpod.eventSink.onEventTime(AntPlusManager.FOOTPOD,result2.longValue());
}
}
