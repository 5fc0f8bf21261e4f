package com.braretia.android.antplus;

class StateChangeListener implements com.dsi.ant.plugins.antplus.pccbase.f {
    final
	BikeConnection sensorData;
	
	StateChangeListener(BikeConnection sensorData) {
		this.sensorData = sensorData;
	}

	@Override
	public void a(final com.dsi.ant.plugins.antplus.pcc.a.d newState) {
		// Tracks the connection field, not combinedConnection. Status is set before DEAD clears
		// the reference.
		sensorData.connectionStatus = sensorData.connection.g() + ": "
				+ newState;

		if (newState == com.dsi.ant.plugins.antplus.pcc.a.d.DEAD) {
			sensorData.connection = null;
			sensorData.eventSink.onDisconnected(2);
		}
	}

}
