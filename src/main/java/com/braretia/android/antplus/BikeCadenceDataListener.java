/*
 * Receives version and model pages for a BikeCadenceConnection and discards them. It writes no
 * field and never calls the event sink.
 */
package com.braretia.android.antplus;

import java.util.EnumSet;

class BikeCadenceDataListener implements com.dsi.ant.plugins.antplus.pccbase.AntPlusLegacyCommonPcc.IVersionAndModelReceiver {
	final BikeCadenceConnection connection;

	BikeCadenceDataListener(BikeCadenceConnection connection) {
		this.connection = connection;
	}

	@Override
	public void onNewVersionAndModel(long timestamp, EnumSet eventFlags,
			int pageNumber, int manId, int serialNumber) {
	}

}
