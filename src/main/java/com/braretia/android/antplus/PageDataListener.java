/*
 * Receives version and model callbacks for a BikeConnection and ignores all of their arguments. No
 * state changes and no sink call follows.
 */
package com.braretia.android.antplus;

import java.util.EnumSet;

class PageDataListener implements com.dsi.ant.plugins.antplus.pccbase.AntPlusLegacyCommonPcc.IVersionAndModelReceiver {
    final
	BikeConnection sensorData;
	
	PageDataListener(BikeConnection sensorData) {
		this.sensorData = sensorData;
	}

	@Override
	public void onNewVersionAndModel(long estimatedTimestamp, EnumSet eventFlags, int dataPageNumber, int eventCount,
			int instantaneousCadence) {
	}
	
}
