/*
 * Manages one stride sensor. connect releases any held channel and requests access.
 * FootpodResultListener then stores the granted channel and calls subscribeToEvents. That method
 * registers nine event listeners, each bound to this connection, and close releases access.
 */
package com.braretia.android.antplus;

import android.content.Context;
import android.util.Log;

import com.dsi.ant.plugins.antplus.pcc.AntPlusStrideSdmPcc;
import com.dsi.ant.plugins.antplus.pcc.AntPlusStrideSdmPcc.SensorHealth;
import com.dsi.ant.plugins.antplus.pcc.AntPlusStrideSdmPcc.SensorLocation;
import com.dsi.ant.plugins.antplus.pcc.AntPlusStrideSdmPcc.SensorUseState;

public class FootpodConnection extends AntPlusConnection {
	/**
	 * Null until FootpodResultListener sees a successful result, and reset by close and connect.
	 */
	AntPlusStrideSdmPcc channel;

	int sequence;
	/**
	 * Written by FootpodTimestampListener from the third argument of calorie data events.
	 */
	long timestamp;
	double speed;
	long eventCount;
	int cadence;
	double distance;

	int pageIndex;
	int pageCount;

	SensorLocation dataPage;
	com.dsi.ant.plugins.antplus.pcc.defines.BatteryStatus calibrationState;
	SensorHealth productInfo;
	SensorUseState manufacturerInfo;

	public FootpodConnection(AntPlusDataListener eventSink, Context context) {
		super(eventSink, context);
	}

	public void close() {
		// The null check makes a second close a no-op.
		if (channel != null) {
			channel.releaseAccess();
			channel = null;
		}
	}

	public void connect(int deviceNumber, boolean isDeviceHard) {
		Log.i("AntPlusFootpod", "connect() deviceId:" + deviceNumber);
		// Any earlier access is released before a new request, so only one channel is held.
		if (channel != null) {
			channel.releaseAccess();
			channel = null;
		}

		// The result comes back through FootpodResultListener, which uses code 1 for
		// updateConnectionState.
		AntPlusStrideSdmPcc.requestAccess(context, deviceNumber, 6,
				new FootpodResultListener(this),
				new FootpodStateListener(this));
	}

	@Override
	protected void subscribeToEvents() {
		Log.i("AntPlusFootpod", "subscribeToEvents()");
		// Every subscription below dereferences channel, so this is only valid after the result
		// listener has assigned it.
		channel.subscribeInstantaneousSpeedEvent(new FootpodSpeedListener(this));
		channel.subscribeInstantaneousCadenceEvent(new FootpodCadenceListener(this));
		channel.subscribeDistanceEvent(new FootpodDistanceListener(this));
		channel.subscribeStrideCountEvent(new FootpodEventTimeListener(this));
		channel.subscribeComputationTimestampEvent(new FootpodLongListener(this));
		channel.subscribeDataLatencyEvent(new FootpodNoOpListener(this));
		channel.subscribeSensorStatusEvent(new FootpodDeviceInfoListener(this));
		// Calorie data events go to FootpodTimestampListener, which stores their timestamp field.
		channel.subscribeCalorieDataEvent(new FootpodTimestampListener(this));
		channel.subscribeManufacturerIdentificationEvent(new FootpodStrideListener(this));
	}


}
