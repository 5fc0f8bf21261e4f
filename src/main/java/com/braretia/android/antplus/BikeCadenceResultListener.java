package com.braretia.android.antplus;

import com.dsi.ant.plugins.antplus.pcc.a_2;

class BikeCadenceResultListener implements com.dsi.ant.plugins.antplus.pccbase.g {
	final BikeCadenceConnection connection;

	BikeCadenceResultListener(BikeCadenceConnection sensorData) {
		this.connection = sensorData;
	}

	public void a(a_2 channel,
			final com.dsi.ant.plugins.antplus.pcc.a.g resultCode,
			final com.dsi.ant.plugins.antplus.pcc.a.d initialDeviceState) {

		// Tag 3 marks cadence in every sink call. channel is assigned before subscribeToEvents,
		// which dereferences it.
		if (connection.updateConnectionState(3, channel, resultCode, initialDeviceState)) {
			connection.channel = channel;
			connection.subscribeToEvents();
		}
	}

	// Forwards the untyped callback to the typed handler above
	@Override
	public void a(com.dsi.ant.plugins.antplus.pccbase.a channel,
			com.dsi.ant.plugins.antplus.pcc.a.g resultCode,
			com.dsi.ant.plugins.antplus.pcc.a.d initialDeviceState) {
		// The cast assumes the plugin delivers an a_2 here.
		a((a_2) channel, resultCode, initialDeviceState);
	}

}
