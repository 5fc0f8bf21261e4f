/*
 * Receives the result of a bike speed and distance access request, and either activates the link
 * or retries once looking for a combined sensor.
 */
package com.braretia.android.antplus;

import android.util.Log;

class BikeConnectListener implements com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc.IPluginAccessResultReceiver {
	final BikeConnection bikeConnection;
	final boolean combined;
	final int deviceId;

	BikeConnectListener(BikeConnection bikeConnection,
						boolean combinedSensor, int deviceId) {
		this.bikeConnection = bikeConnection;
		this.combined = combinedSensor;
		this.deviceId = deviceId;
	}
	public void onResultReceived(com.dsi.ant.plugins.antplus.pcc.AntPlusBikeSpeedDistancePcc result,
                                com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult connection,
                                com.dsi.ant.plugins.antplus.pcc.defines.DeviceState state) {
		Log.i("AntPlusBike","onResultReceived()");
		// Type 2 is AntPlusManager.BIKE. The handle must be stored before subscribeToEvents, which
		// subscribes on it.
		if (bikeConnection.updateConnectionState(2, result, connection, state)) {
			// worked!
			bikeConnection.connection = result;
			bikeConnection.subscribeToEvents();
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
	public void onResultReceived(com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc result,
                                com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult connection,
                                com.dsi.ant.plugins.antplus.pcc.defines.DeviceState state) {
		// Bridges the generic callback by casting the result to AntPlusBikeSpeedDistancePcc.
		onResultReceived((com.dsi.ant.plugins.antplus.pcc.AntPlusBikeSpeedDistancePcc) result, connection, state);
	}
}
