/*
 * Records heart rate device state as text and reports a dead device to the manager as a
 * disconnect.
 */
package com.braretia.android.antplus;

class HeartRateStateListener implements com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc.IDeviceStateChangeReceiver {
	final HeartRateConnection heartRate;
	
	HeartRateStateListener(HeartRateConnection heartRate) {
		this.heartRate = heartRate;
	}
	
	public void onDeviceStateChange(com.dsi.ant.plugins.antplus.pcc.defines.DeviceState result) {	
		// Ignored until a handle is stored. Once DEAD nulls the handle, later changes return here
		// too, so onDisconnected is sent once per handle.
		if (heartRate.connection == null) {
			return;
		}
		heartRate.connectionStatus = heartRate.connection.getDeviceName() + ": " + result;
		if (result == com.dsi.ant.plugins.antplus.pcc.defines.DeviceState.DEAD) {
			heartRate.connection = null;
			heartRate.eventSink.onDisconnected(AntPlusManager.HEART_RATE);
		}
	}
}
