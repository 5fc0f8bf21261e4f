/*
 * Tracks device state changes for the connection held at controller.bike. It rewrites that
 * connection's status text and, on DEAD, drops the channel and reports the disconnect.
 */
package com.braretia.android.antplus;

class ChannelStateListener implements com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc.IDeviceStateChangeReceiver {
	final BikeCombinedPageListener controller;

	ChannelStateListener(BikeCombinedPageListener controller) {
		this.controller = controller;
	}

	@Override
	public void onDeviceStateChange(final com.dsi.ant.plugins.antplus.pcc.defines.DeviceState newState) {
		// Events that arrive before access is granted, or after a DEAD state, are ignored here,
		// which also avoids a null dereference.
		if (controller.bike.combinedConnection == null) {
			return;
		}
		// Built before the DEAD branch clears the reference, while getDeviceName is still
		// reachable.
		controller.bike.connectionStatus = controller.bike.combinedConnection.getDeviceName() + ": "
				+ newState;

		if (newState == com.dsi.ant.plugins.antplus.pcc.defines.DeviceState.DEAD) {
			// DEAD drops the reference and reports the bike disconnect.
			controller.bike.combinedConnection = null;
			controller.bike.eventSink.onDisconnected(AntPlusManager.BIKE);
		}
	}

}
