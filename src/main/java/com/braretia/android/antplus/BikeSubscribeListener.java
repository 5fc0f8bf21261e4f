package com.braretia.android.antplus;

import com.dsi.ant.plugins.antplus.pcc.a_2;

class BikeSubscribeListener implements com.dsi.ant.plugins.antplus.pccbase.g {
	final BikeCombinedPageListener parent;

	BikeSubscribeListener(BikeCombinedPageListener parent) {
		this.parent = parent;
	}
	public void a(a_2 result,
                                  com.dsi.ant.plugins.antplus.pcc.a.g retValue,
                                  com.dsi.ant.plugins.antplus.pcc.a.d initialDeviceState) {
		// Reported under BIKE (2). The combined handle is stored only on success, and it must be
		// set before subscribeCombined runs.
		if (parent.bike.updateConnectionState2(2, result, retValue, initialDeviceState)) {
			parent.bike.combinedConnection = result;
			parent.bike.subscribeCombined();
		}
	}

	@Override
	public void a(com.dsi.ant.plugins.antplus.pccbase.a result,
                                  com.dsi.ant.plugins.antplus.pcc.a.g retValue,
                                  com.dsi.ant.plugins.antplus.pcc.a.d initialDeviceState) {
		// Bridges the generic callback by casting the result to a_2.
		a((a_2) result, retValue, initialDeviceState);
	}
}
