/*
 * Handles the plugin's access result for a BikeCadenceConnection. The untyped callback casts the
 * channel and forwards it to the typed handler. That handler asks updateConnectionState, with code
 * 3, whether access succeeded. Only on success does it store the channel and subscribe to the
 * cadence events.
 */
package com.braretia.android.antplus;

import com.dsi.ant.plugins.antplus.pcc.AntPlusBikeCadencePcc;

class BikeCadenceResultListener implements com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc.IPluginAccessResultReceiver {
	final BikeCadenceConnection connection;

	BikeCadenceResultListener(BikeCadenceConnection sensorData) {
		this.connection = sensorData;
	}

	public void onResultReceived(AntPlusBikeCadencePcc channel,
			final com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult resultCode,
			final com.dsi.ant.plugins.antplus.pcc.defines.DeviceState initialDeviceState) {

		// Any failure has already been reported to the sink inside updateConnectionState, so
		// nothing else happens here.
		if (connection.updateConnectionState(3, channel, resultCode, initialDeviceState)) {
			// The channel is assigned before subscribeToEvents, because that method calls methods
			// on it.
			connection.channel = channel;
			connection.subscribeToEvents();
		}
	}

	// Forwards the untyped callback to the typed handler above
	@Override
	public void onResultReceived(com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc channel,
			com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult resultCode,
			com.dsi.ant.plugins.antplus.pcc.defines.DeviceState initialDeviceState) {
		// The cast assumes the plugin delivers an AntPlusBikeCadencePcc here.
		onResultReceived((AntPlusBikeCadencePcc) channel, resultCode, initialDeviceState);
	}

}
