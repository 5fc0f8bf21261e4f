/*
 * Keeps the event sink and Android context shared by the sensor connections. updateConnectionState
 * turns an access result into a stored result, a status string and a sink notification. Result
 * listeners store the channel and call subscribeToEvents only when it returns true.
 */
package com.braretia.android.antplus;

import android.content.Context;
import android.util.Log;

public abstract class AntPlusConnection {
	/**
	 * Overwritten by every updateConnectionState call, failures included, so it holds the latest
	 * result.
	 */
	com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult           lastResult;
	String			connectionStatus;
	AntPlusDataListener     eventSink;
	Context	context;

	public AntPlusConnection(AntPlusDataListener eventSink, Context context) {
		this.eventSink = eventSink;
		this.context = context;
	}

  public boolean updateConnectionState(int deviceType, com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc channel,
		  com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult resultCode,
		  com.dsi.ant.plugins.antplus.pcc.defines.DeviceState initialDeviceState) {
	Log.i("AntPlusConnection", "updateConnectionState()");
	boolean result = false;
	lastResult = resultCode;
	// The sink hears about each result, success or not, before the switch picks the return value.
	eventSink.onConnectionStateChanged(deviceType, resultCode, initialDeviceState);

	switch (resultCode) {
		case SUCCESS:
			result = true;
			// Only the SUCCESS branch reads channel, so on any other result the channel is never
			// dereferenced.
			connectionStatus = channel.getDeviceName() + ": " + initialDeviceState;
			break;
		default:
			break;
	}
	return result;
  }

	/**
	 * Implementations read their stored channel, so it must be assigned before this is called.
	 */
	protected abstract void subscribeToEvents();

}
