/*
 * Follows device state for the channel held in sensorData.connection. It refreshes the status text
 * and, on DEAD, clears the channel and reports a bike disconnect.
 */
package com.braretia.android.antplus;

class StateChangeListener implements com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc.IDeviceStateChangeReceiver {
    final
	BikeConnection sensorData;
	
	StateChangeListener(BikeConnection sensorData) {
		this.sensorData = sensorData;
	}

	@Override
	public void onDeviceStateChange(final com.dsi.ant.plugins.antplus.pcc.defines.DeviceState newState) {
		// A cleared or never-set channel means the event is dropped.
		if (sensorData.connection == null) {
			return;
		}
		// Computed before the DEAD branch nulls the field, since getDeviceName needs it.
		sensorData.connectionStatus = sensorData.connection.getDeviceName() + ": "
				+ newState;

		if (newState == com.dsi.ant.plugins.antplus.pcc.defines.DeviceState.DEAD) {
			sensorData.connection = null;
			// Reported with AntPlusManager.BIKE, the same constant the combined-channel state
			// listener uses.
			sensorData.eventSink.onDisconnected(AntPlusManager.BIKE);
		}
	}

}
