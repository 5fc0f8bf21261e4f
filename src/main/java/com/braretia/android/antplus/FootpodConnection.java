package com.braretia.android.antplus;

import android.content.Context;
import android.util.Log;

import com.dsi.ant.plugins.antplus.pcc.cx;
import com.dsi.ant.plugins.antplus.pcc.dg;
import com.dsi.ant.plugins.antplus.pcc.dh;
import com.dsi.ant.plugins.antplus.pcc.di;

public class FootpodConnection extends AntPlusConnection {
	cx channel;

	int sequence;
	long timestamp;
	double speed;
	long eventCount;
	int cadence;
	double distance;

	int pageIndex;
	int pageCount;

	dh dataPage;
	com.dsi.ant.plugins.antplus.pcc.a.c calibrationState;
	dg productInfo;
	di manufacturerInfo;

	public FootpodConnection(AntPlusDataListener eventSink, Context context) {
		super(eventSink, context);
	}

	public void close() {
		if (channel != null) {
			channel.i();
			channel = null;
		}
	}

	public void connect(int deviceNumber, boolean isDeviceHard) {
		Log.i("AntPlusFootpod", "connect() deviceId:" + deviceNumber);
		// Any previous channel gets i() and is cleared before a new request, keeping a single
		// reference.
		if (channel != null) {
			channel.i();
			channel = null;
		}

		// The result listener stores the channel and subscribes only after a successful result.
		cx.a(context, deviceNumber, 6,
				new FootpodResultListener(this),
				new FootpodStateListener(this));
	}

	@Override
	protected void subscribeToEvents() {
		// Runs with channel already assigned by FootpodResultListener. Nine listeners are
		// registered, and each holds this connection.
		Log.i("AntPlusFootpod", "subscribeToEvents()");
		channel.a(new FootpodSpeedListener(this));
		channel.a(new FootpodCadenceListener(this));
		channel.a(new FootpodDistanceListener(this));
		channel.a(new FootpodEventTimeListener(this));
		channel.a(new FootpodLongListener(this));
		channel.a(new FootpodNoOpListener(this));
		channel.a(new FootpodDeviceInfoListener(this));
		channel.a(new FootpodTimestampListener(this));
		channel.a(new FootpodStrideListener(this));
	}


}
