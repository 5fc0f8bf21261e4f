package com.braretia.android.antplus;

import com.dsi.ant.plugins.antplus.pcc.cr;

class HeartRateConnectListener implements com.dsi.ant.plugins.antplus.pccbase.g {
	final HeartRateConnection heartRate;
	HeartRateConnectListener(HeartRateConnection heartRate) {
		this.heartRate = heartRate;
	}
	
	public void a(cr result, 
			com.dsi.ant.plugins.antplus.pcc.a.g connection,
			com.dsi.ant.plugins.antplus.pcc.a.d state) {
		// Type 0 is HEART_RATE. The handle is stored before subscribing because subscribeToEvents2
		// calls into it.
		if (heartRate.updateConnectionState2(0, result, connection, state)) {
			// worked!
			heartRate.connection = result;
			heartRate.subscribeToEvents2();
		}
	}

	@Override
	public void a(com.dsi.ant.plugins.antplus.pccbase.a result,
			com.dsi.ant.plugins.antplus.pcc.a.g connection,
			com.dsi.ant.plugins.antplus.pcc.a.d state) {
		// Bridges the generic callback to the typed one by casting the result to cr.
		a((cr) result, connection, state);
	}
}
