/*
 * Handles the cadence access result requested by BikeCombinedPageListener. On success it stores
 * the handle on the bike connection and subscribes its cadence event; on failure it does nothing.
 */
package com.braretia.android.antplus;

import com.dsi.ant.plugins.antplus.pcc.AntPlusBikeCadencePcc;

class BikeSubscribeListener implements com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc.IPluginAccessResultReceiver {
	final BikeCombinedPageListener parent;

	BikeSubscribeListener(BikeCombinedPageListener parent) {
		this.parent = parent;
	}
	public void onResultReceived(AntPlusBikeCadencePcc result,
                                  com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult retValue,
                                  com.dsi.ant.plugins.antplus.pcc.defines.DeviceState initialDeviceState) {
		// State is reported under type 2, the bike slot. The handle is assigned before
		// subscribeCombined, which dereferences it.
		if (parent.bike.updateConnectionState(2, result, retValue, initialDeviceState)) {
			parent.bike.combinedConnection = result;
			parent.bike.subscribeCombined();
		}
	}

	@Override
	public void onResultReceived(com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc result,
                                  com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult retValue,
                                  com.dsi.ant.plugins.antplus.pcc.defines.DeviceState initialDeviceState) {
		// Bridges the generic callback by casting the result to AntPlusBikeCadencePcc.
		onResultReceived((AntPlusBikeCadencePcc) result, retValue, initialDeviceState);
	}
}
