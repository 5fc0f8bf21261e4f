package com.braretia.android.antplus;

import android.util.Log;

/**
 * Handles the bike connect result. On failure it retries once in combined mode.
 */
class BikeConnectListener implements com.dsi.ant.plugins.antplus.pccbase.g {
	final BikeConnection bikeConnection;
	final boolean combined;
	final int deviceId;

	BikeConnectListener(BikeConnection bikeConnection,
						boolean combinedSensor, int deviceId) {
		this.bikeConnection = bikeConnection;
		this.combined = combinedSensor;
		this.deviceId = deviceId;
	}
	public void a(com.dsi.ant.plugins.antplus.pcc.ai result,
                                com.dsi.ant.plugins.antplus.pcc.a.g connection,
                                com.dsi.ant.plugins.antplus.pcc.a.d state) {
		Log.i("AntPlusBike","onResultReceived()");
		// Type 2 is BIKE. The handle is stored before subscribing because subscribeToEvents2 uses
		// it.
		if (bikeConnection.updateConnectionState2(2, result, connection, state)) {
			// worked!
			bikeConnection.connection = result;
			bikeConnection.subscribeToEvents2();
		} else {
			// failed - try to find combined if not already looking for
			// combined
			if (!combined) {
				Log.i("AntPlusBike","trying combined()");
				bikeConnection.connect2(deviceId, true);
			}
		}
	}

	@Override
	public void a(com.dsi.ant.plugins.antplus.pccbase.a result,
                                com.dsi.ant.plugins.antplus.pcc.a.g connection,
                                com.dsi.ant.plugins.antplus.pcc.a.d state) {
		// Bridges the generic callback by casting the result to ai.
		a((com.dsi.ant.plugins.antplus.pcc.ai) result, connection, state);
	}
}
