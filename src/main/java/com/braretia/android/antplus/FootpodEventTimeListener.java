/*
 * Keeps the latest stride count in the footpod's eventCount field. The event sink is not called,
 * so no listener hears of it.
 */
package com.braretia.android.antplus;

import com.dsi.ant.plugins.antplus.pcc.AntPlusStrideSdmPcc.IStrideCountReceiver;

import java.util.EnumSet;

class FootpodEventTimeListener implements IStrideCountReceiver {
	final FootpodConnection footpod;
	
	FootpodEventTimeListener(FootpodConnection footpod) {
		this.footpod = footpod;	
	}
		public void onNewStrideCount(long estTimestamp, EnumSet eventFlags, long result2){
			footpod.eventCount = result2;
}
}
