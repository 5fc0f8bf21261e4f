package com.braretia.android.antplus;

class DeviceStateListener implements com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc.IDeviceStateChangeReceiver {
    final
	BikeConnection sensorData;

	DeviceStateListener(BikeConnection sensorData) {
		this.sensorData = sensorData;
	}

	@Override
	public void onDeviceStateChange(final com.dsi.ant.plugins.antplus.pcc.defines.DeviceState newState) {
		// Status is built from combinedConnection before a DEAD state clears it and reports the
		// bike disconnect.
		if (sensorData.combinedConnection == null) {
			return;
		}
		sensorData.connectionStatus = sensorData.combinedConnection.getDeviceName() + ": "
				+ newState;

		if (newState == com.dsi.ant.plugins.antplus.pcc.defines.DeviceState.DEAD) {
			sensorData.combinedConnection = null;
			sensorData.eventSink.onDisconnected(AntPlusManager.BIKE);
		}
	}

}
