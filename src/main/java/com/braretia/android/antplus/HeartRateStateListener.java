package com.braretia.android.antplus;

class HeartRateStateListener implements com.dsi.ant.plugins.antplus.pccbase.f {
	final HeartRateConnection heartRate;
	
	HeartRateStateListener(HeartRateConnection heartRate) {
		this.heartRate = heartRate;
	}
	
	public void a(com.dsi.ant.plugins.antplus.pcc.a.d result) {	
		// On DEAD the handle is cleared and the sink is told heart rate disconnected.
		heartRate.connectionStatus = heartRate.connection.g() + ": " + result;
		if (result == com.dsi.ant.plugins.antplus.pcc.a.d.DEAD) {
			heartRate.connection = null;
			heartRate.eventSink.onDisconnected(AntPlusManager.HEART_RATE);
		}
	}
}
