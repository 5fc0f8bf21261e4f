/*
 * Callbacks the sensor connections use to report readings, connection results and drops. Each
 * takes the connection type, one of AntPlusManager's HEART_RATE to BIKE_CADENCE, and
 * AntPlusManager implements it.
 */
package com.braretia.android.antplus;

public interface AntPlusDataListener {
	public void onSpeedUpdate(int connectionType, double speed,long timestamp);
	public void onHeartRateUpdate(int connectionType, int heartRate,long timestamp);
	public void onEventTime(int connectionType, long eventTime);
	public void onConnectionStateChanged(int connectionType, com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult connectionResult,com.dsi.ant.plugins.antplus.pcc.defines.DeviceState connectionState);
	public void onDisconnected(int connectionType);
	public void onDistanceUpdate(int connectionType, double distance,long timestamp);
	public void onCadenceUpdate(int connectionType, int cadence,long timestamp);
}
