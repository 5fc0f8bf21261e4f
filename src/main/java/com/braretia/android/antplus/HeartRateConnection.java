/*
 * Owns one heart rate plugin handle. connect releases any previous handle and requests access.
 * HeartRateConnectListener then stores the new handle and calls subscribeToEvents, and
 * HeartRateStateListener clears it when the device goes DEAD.
 */
package com.braretia.android.antplus;

import android.content.Context;
import android.util.Log;

import com.dsi.ant.plugins.antplus.pcc.AntPlusHeartRatePcc;

public class HeartRateConnection extends AntPlusConnection { 
	AntPlusHeartRatePcc connection;
	int heartRate;
	long eventTime;
	int eventCount;
	int operatingTime;
	int manufacturerId;

	public HeartRateConnection(AntPlusDataListener eventSink, Context props) {
		super(eventSink, props);
	}

	/**
	 * Releases and nulls the handle, so a second call does nothing.
	 */
	public void disconnect() {
		if(connection != null) {
			connection.releaseAccess();
			connection = null;
		}
	}

	public void connect(int deviceNumber, boolean combinedSensor) {
		Log.i("AntPlusConnection","connect() deviceId:" + deviceNumber);
		if(connection != null) {
			connection.releaseAccess();
			connection = null;
		}
		AntPlusHeartRatePcc.requestAccess(
				context,
				deviceNumber,
				6,
				new HeartRateConnectListener(this),
				new HeartRateStateListener(this));
	}

	@Override
	protected void subscribeToEvents() {
		// Needs connection set. Only the heart rate data and version-and-model listeners store
		// anything; the other three discard their events.
		connection.subscribeHeartRateDataEvent(new HeartRateBeatListener(this)); 
		connection.subscribePage4AddtDataEvent(new HeartRateNoOpListener(this));
		connection.subscribeCumulativeOperatingTimeEvent(new HeartRateNoOpLongListener(this));
		connection.subscribeManufacturerAndSerialEvent(new HeartRateNoOpPairListener(this));
		connection.subscribeVersionAndModelEvent(new HeartRatePageListener(this));
	}

}
