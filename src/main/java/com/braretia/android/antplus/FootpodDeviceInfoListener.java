/*
 * Copies each footpod sensor status into the footpod's fields without notifying the event sink.
 */
package com.braretia.android.antplus;

import com.dsi.ant.plugins.antplus.pcc.AntPlusStrideSdmPcc.ISensorStatusReceiver;
import com.dsi.ant.plugins.antplus.pcc.AntPlusStrideSdmPcc.SensorHealth;
import com.dsi.ant.plugins.antplus.pcc.AntPlusStrideSdmPcc.SensorLocation;
import com.dsi.ant.plugins.antplus.pcc.AntPlusStrideSdmPcc.SensorUseState;

import java.util.EnumSet;

class FootpodDeviceInfoListener implements ISensorStatusReceiver {
	final FootpodConnection footpod;
	
	FootpodDeviceInfoListener(FootpodConnection footpod) {
		this.footpod = footpod;
	}
	
	public void onNewSensorStatus(long estTimestamp, EnumSet eventFlags, SensorLocation dataPage,
            com.dsi.ant.plugins.antplus.pcc.defines.BatteryStatus calibrationState,
            SensorHealth productInfo, SensorUseState manufacturerInfo) {
		// By parameter type, sensor location goes to dataPage, battery status to calibrationState,
		// sensor health to productInfo and use state to manufacturerInfo.
		footpod.dataPage = dataPage;
		footpod.calibrationState = calibrationState;
		footpod.productInfo = productInfo;
		footpod.manufacturerInfo = manufacturerInfo;
	}
}
