package com.braretia.android.antplus;

import android.util.Log;

import com.dsi.ant.plugins.antplus.pcc.cx;

class FootpodResultListener implements com.dsi.ant.plugins.antplus.pccbase.g {
	final FootpodConnection connection;

	FootpodResultListener(FootpodConnection connection) {
		this.connection = connection;
	}

	public void a(cx channel,
			final com.dsi.ant.plugins.antplus.pcc.a.g resultCode,
			final com.dsi.ant.plugins.antplus.pcc.a.d initialDeviceState) {
		Log.i("AntPlusFootpod", "onResultReceived()");
		// Tag 1 identifies the footpod to the sink. channel is set before subscribeToEvents
		// because that method dereferences it.
		if (connection.updateConnectionState(1, channel, resultCode, initialDeviceState))
		{
			connection.channel = channel;
			connection.subscribeToEvents();
		}
	}

	// Forwards the untyped callback to the typed handler above
	@Override
	public void a(com.dsi.ant.plugins.antplus.pccbase.a channel,
			com.dsi.ant.plugins.antplus.pcc.a.g resultCode,
			com.dsi.ant.plugins.antplus.pcc.a.d initialDeviceState) {
		// The cast assumes the plugin delivers a cx here.
		a((cx) channel, resultCode, initialDeviceState);
	}

}
