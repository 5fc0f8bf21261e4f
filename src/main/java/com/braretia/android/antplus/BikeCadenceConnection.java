/*
 * Manages one bike cadence sensor. connect drops any held channel and asks the plugin for access.
 * BikeCadenceResultListener then stores the granted channel and calls subscribeToEvents. The three
 * subscribed listeners write cadence and timestamp back here, and close releases access.
 */
package com.braretia.android.antplus;

import android.content.Context;
import android.util.Log;

import com.dsi.ant.plugins.antplus.pcc.AntPlusBikeCadencePcc;

public class BikeCadenceConnection extends AntPlusConnection {
	int cadence;
	long timestamp;
	/**
	 * Null until a successful access result, and cleared again by close, connect or a DEAD state.
	 */
	AntPlusBikeCadencePcc channel = null;

	public BikeCadenceConnection(AntPlusDataListener eventSink, Context context) {
		super(eventSink, context);
	}

	public void close() {
		// The null check makes repeated close calls harmless. Clearing the field also makes the
		// state listener ignore later callbacks.
		if (channel != null) {
			channel.releaseAccess();
			channel = null;
		}
	}

	public void connect(int deviceNumber, boolean isDeviceHard) {
		Log.i("AntPlusBikeCadence", "connect() deviceId:" + deviceNumber);
		// Releasing first keeps a reconnect from holding two channels at once.
		if (channel != null) {
			channel.releaseAccess();
			channel = null;
		}

		// The outcome arrives through BikeCadenceResultListener, not through a return value here.
		AntPlusBikeCadencePcc.requestAccess(context, deviceNumber, 0, false,
				new BikeCadenceResultListener(this),
				new BikeCadenceStateListener(this));
	}

	@Override
	protected void subscribeToEvents() {
		Log.i("AntPlusBikeCadence", "subscribeToEvents()");
		// Each subscription gets its own listener bound to this connection.
		channel.subscribeCalculatedCadenceEvent(new BikeCadenceIntListener(this));
		channel.subscribeCumulativeOperatingTimeEvent(new BikeCadenceLongListener(this));
		channel.subscribeVersionAndModelEvent(new BikeCadenceDataListener(this));
	}
}
