package com.braretia.android.antplus;

import com.dsi.ant.plugins.antplus.pcc.a_2;

class ConnectionResultListener implements com.dsi.ant.plugins.antplus.pccbase.g
{
	final BikeConnection sensorData;
	
	ConnectionResultListener(BikeConnection sensorData) {
		this.sensorData = sensorData;
	}
	
	public void a(a_2 connection, final com.dsi.ant.plugins.antplus.pcc.a.g resultCode,
			final com.dsi.ant.plugins.antplus.pcc.a.d initialDeviceState) {
		// The connection is stored and subscribed only when updateConnectionState reports success.
		// Other result codes leave combinedConnection unchanged.
		if(sensorData.updateConnectionState(2, connection, resultCode, initialDeviceState)) {
			sensorData.combinedConnection = connection;
			sensorData.subscribeCombined();
		}
	}

	// Forwards the untyped callback to the typed handler above
	@Override
	public void a(com.dsi.ant.plugins.antplus.pccbase.a connection,
			com.dsi.ant.plugins.antplus.pcc.a.g resultCode,
			com.dsi.ant.plugins.antplus.pcc.a.d initialDeviceState) {
		// The cast assumes the plugin delivers an a_2 here.
		a((a_2) connection, resultCode, initialDeviceState);
	}

}
