/*
 * Records footpod device state as text and reports a dead channel as a disconnect.
 */
package com.braretia.android.antplus;

class FootpodStateListener implements com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc.IDeviceStateChangeReceiver {
	final FootpodConnection footpod;
	
	FootpodStateListener(FootpodConnection footpod) {
		this.footpod = footpod;
	}
	
	public void onDeviceStateChange(com.dsi.ant.plugins.antplus.pcc.defines.DeviceState result) {	
		// Changes arriving before the channel is set, or after it was cleared, are ignored.
		if (footpod.channel == null) {
			return;
		}
		footpod.connectionStatus = footpod.channel.getDeviceName() + ": " + result;
		// Clearing the channel first makes later changes return early, so onDisconnected is not
		// repeated.
		if (result == com.dsi.ant.plugins.antplus.pcc.defines.DeviceState.DEAD) {
			footpod.channel = null;
			footpod.eventSink.onDisconnected(AntPlusManager.FOOTPOD);
		}
	}
}
