/*
 * Handles the access result for a BikeConnection's combined channel. The typed handler reports the
 * result with code 2 through updateConnectionState. Only on success does it store the channel as
 * combinedConnection and call subscribeCombined.
 */
package com.braretia.android.antplus;

import com.dsi.ant.plugins.antplus.pcc.AntPlusBikeCadencePcc;

class ConnectionResultListener implements com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc.IPluginAccessResultReceiver
{
	final BikeConnection sensorData;
	
	ConnectionResultListener(BikeConnection sensorData) {
		this.sensorData = sensorData;
	}
	
	public void onResultReceived(AntPlusBikeCadencePcc connection, final com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult resultCode,
			final com.dsi.ant.plugins.antplus.pcc.defines.DeviceState initialDeviceState) {
		// The sink is notified for every result inside updateConnectionState. The boolean gates
		// only the storing and subscribing.
		if(sensorData.updateConnectionState(2, connection, resultCode, initialDeviceState)) {
			// Assigned before subscribeCombined, so the subscribe step sees the new channel.
			sensorData.combinedConnection = connection;
			sensorData.subscribeCombined();
		}
	}

	// Forwards the untyped callback to the typed handler above
	@Override
	public void onResultReceived(com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc connection,
			com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult resultCode,
			com.dsi.ant.plugins.antplus.pcc.defines.DeviceState initialDeviceState) {
		// The cast assumes the plugin delivers an AntPlusBikeCadencePcc here.
		onResultReceived((AntPlusBikeCadencePcc) connection, resultCode, initialDeviceState);
	}

}
