package com.braretia.android.antplus;

import android.content.Context;
import android.util.Log;

import com.dsi.ant.plugins.antplus.pcc.cr;

/**
 * Heart rate link. connection stays null until the connect callback reports success.
 */
public class HeartRateConnection extends AntPlusConnection { 
	cr connection;
	int heartRate;
	long eventTime;
	int eventCount;
	int operatingTime;
	int manufacturerId;

	public HeartRateConnection(AntPlusDataListener eventSink, Context props) {
		super(eventSink, props);
	}

	public void disconnect() {
		if(connection != null) {
			connection.i();
			connection = null;
		}
	}

	public void connect3(int deviceNumber, boolean combinedSensor) {
		Log.i("AntPlusConnection","connect() deviceId:" + deviceNumber);
		// Any previous handle is dropped before a new request is made.
		if(connection != null) {
			connection.i();
			connection = null;
		}
		cr.a(
				context,
				deviceNumber,
				6,
				new HeartRateConnectListener(this),
				new HeartRateStateListener(this));
	}

	@Override
	protected void subscribeToEvents2() {
		// Only the beat and page listeners store data. The other three have empty bodies.
		connection.a(new HeartRateBeatListener(this)); 
		connection.a(new HeartRateNoOpListener(this));
		connection.a(new HeartRateNoOpLongListener(this));
		connection.a(new HeartRateNoOpPairListener(this));
		connection.a(new HeartRatePageListener(this));
	}

}
