package com.braretia.android.antplus;

class BikeCadenceStateListener implements com.dsi.ant.plugins.antplus.pccbase.f {
	final BikeCadenceConnection connection;

	BikeCadenceStateListener(BikeCadenceConnection connection) {
		this.connection = connection;
	}

	@Override
	public void a(final com.dsi.ant.plugins.antplus.pcc.a.d newState) {
		// Status is read from channel before a DEAD state clears it and reports the disconnect
		// tagged 3.
		connection.connectionStatus = connection.channel.g()
				+ ": " + newState;

		if (newState == com.dsi.ant.plugins.antplus.pcc.a.d.DEAD) {
			connection.channel = null;
			connection.eventSink.onDisconnected(3);
		}
	}

}
