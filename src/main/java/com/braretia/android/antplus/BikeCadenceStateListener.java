package com.braretia.android.antplus;

class BikeCadenceStateListener implements com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc.IDeviceStateChangeReceiver {
	final BikeCadenceConnection connection;

	BikeCadenceStateListener(BikeCadenceConnection connection) {
		this.connection = connection;
	}

	@Override
	public void onDeviceStateChange(final com.dsi.ant.plugins.antplus.pcc.defines.DeviceState newState) {
		// Status is read from channel before a DEAD state clears it and reports the disconnect
		// of the bike cadence sensor.
		if (connection.channel == null) {
			return;
		}
		connection.connectionStatus = connection.channel.getDeviceName()
				+ ": " + newState;

		if (newState == com.dsi.ant.plugins.antplus.pcc.defines.DeviceState.DEAD) {
			connection.channel = null;
			connection.eventSink.onDisconnected(AntPlusManager.BIKE_CADENCE);
		}
	}

}
