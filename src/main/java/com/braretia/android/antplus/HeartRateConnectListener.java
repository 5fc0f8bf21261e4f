/*
 * Receives the heart rate access result and, on success, activates the link.
 */
package com.braretia.android.antplus;

import com.dsi.ant.plugins.antplus.pcc.AntPlusHeartRatePcc;

class HeartRateConnectListener implements com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc.IPluginAccessResultReceiver {
	final HeartRateConnection heartRate;
	HeartRateConnectListener(HeartRateConnection heartRate) {
		this.heartRate = heartRate;
	}
	
	public void onResultReceived(AntPlusHeartRatePcc result, 
			com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult connection,
			com.dsi.ant.plugins.antplus.pcc.defines.DeviceState state) {
		// Type 0 is AntPlusManager.HEART_RATE. The handle is stored before subscribeToEvents,
		// which subscribes on it. A failure is not retried here, unlike the bike path.
		if (heartRate.updateConnectionState(0, result, connection, state)) {
			// worked!
			heartRate.connection = result;
			heartRate.subscribeToEvents();
		}
	}

	@Override
	public void onResultReceived(com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc result,
			com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult connection,
			com.dsi.ant.plugins.antplus.pcc.defines.DeviceState state) {
		// Bridges the generic callback to the typed one by casting the result to AntPlusHeartRatePcc.
		onResultReceived((AntPlusHeartRatePcc) result, connection, state);
	}
}
