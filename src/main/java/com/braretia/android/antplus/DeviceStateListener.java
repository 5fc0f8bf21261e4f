package com.braretia.android.antplus;

class DeviceStateListener implements com.dsi.ant.plugins.antplus.pccbase.f {
    final
	BikeConnection sensorData;

	DeviceStateListener(BikeConnection sensorData) {
		this.sensorData = sensorData;
	}

	@Override
	public void a(final com.dsi.ant.plugins.antplus.pcc.a.d newState) {
		// Status is built from combinedConnection before a DEAD state clears it and reports the
		// disconnect tagged 2.
		sensorData.connectionStatus = sensorData.combinedConnection.g() + ": "
				+ newState;

		if (newState == com.dsi.ant.plugins.antplus.pcc.a.d.DEAD) {
			sensorData.combinedConnection = null;
			sensorData.eventSink.onDisconnected(2);
		}
	}

}
