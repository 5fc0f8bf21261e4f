/*
 * Handles the access result for a FootpodConnection. The untyped callback casts the channel to
 * AntPlusStrideSdmPcc and forwards it here. The typed handler reports the result with code 1
 * through updateConnectionState. Only on success does it store the channel and subscribe to the
 * stride events.
 */
package com.braretia.android.antplus;

import android.util.Log;

import com.dsi.ant.plugins.antplus.pcc.AntPlusStrideSdmPcc;

class FootpodResultListener implements com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc.IPluginAccessResultReceiver {
	final FootpodConnection connection;

	FootpodResultListener(FootpodConnection connection) {
		this.connection = connection;
	}

	public void onResultReceived(AntPlusStrideSdmPcc channel,
			final com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult resultCode,
			final com.dsi.ant.plugins.antplus.pcc.defines.DeviceState initialDeviceState) {
		Log.i("AntPlusFootpod", "onResultReceived()");
		// A false return covers every result other than SUCCESS, and then the connection keeps no
		// channel.
		if (connection.updateConnectionState(1, channel, resultCode, initialDeviceState))
		{
			// Must come before subscribeToEvents, which calls methods on connection.channel.
			connection.channel = channel;
			connection.subscribeToEvents();
		}
	}

	// Forwards the untyped callback to the typed handler above
	@Override
	public void onResultReceived(com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc channel,
			com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult resultCode,
			com.dsi.ant.plugins.antplus.pcc.defines.DeviceState initialDeviceState) {
		// The cast assumes the plugin delivers a AntPlusStrideSdmPcc here.
		onResultReceived((AntPlusStrideSdmPcc) channel, resultCode, initialDeviceState);
	}

}
