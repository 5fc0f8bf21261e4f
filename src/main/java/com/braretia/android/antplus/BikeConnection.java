package com.braretia.android.antplus;

import android.content.Context;
import android.util.Log;

import com.dsi.ant.plugins.antplus.pcc.a_2;
import com.braretia.android.PreferenceStore;

import java.math.BigDecimal;

/**
 * Bike sensor link. The main handle is set by BikeConnectListener, and the second handle in
 * combinedConnection is obtained later from the main handle's h().
 */
public class BikeConnection extends AntPlusConnection { 
	com.dsi.ant.plugins.antplus.pcc.ai connection = null;
	a_2 combinedConnection = null;
	
	double wheelSize;
	double speed;
	int cadence;
	double distance;
	
	long lastEventTime;
	long eventTime;

	public BikeConnection(AntPlusDataListener eventSink, Context context) {
		super(eventSink, context);
		// The stored circumference is scaled by 1/1000, so a saved 2105 becomes 2.105.
		wheelSize = (double)PreferenceStore.getWheelCircumference(context)/1000.0;
	}
	
	/**
	 * Call only after combinedConnection has been assigned. BikeSubscribeListener does this right
	 * before calling.
	 */
	final void subscribeCombined(){
		combinedConnection.a(new IntValueListener(this));
	}
	
	public void disconnect() {
		if(connection != null) {
			connection.i();
			connection = null;
		}
		if(combinedConnection != null) {
			combinedConnection.i();
			combinedConnection = null;
		}
	}
	
	/**
	 * Both handles are dropped and nulled before the new request, so a retry starts with neither
	 * set.
	 */
	public void connect2(int deviceNumber, boolean lookForCombined) {
		Log.i("AntPlusBike","connect() deviceId:" + deviceNumber + " combinedSensor:" + lookForCombined);
		if(connection != null) {
			connection.i();
			connection = null;
		}
		if(combinedConnection != null) {
			combinedConnection.i();
			combinedConnection = null;
		}
		com.dsi.ant.plugins.antplus.pcc.ai.a(
				context,
				deviceNumber, 
				6,
				lookForCombined,
				new BikeConnectListener(this, lookForCombined, deviceNumber),
				new StateChangeListener(this));
	}
	
	@Override
	protected void subscribeToEvents2() {
		Log.i("AntPlusBike","subscribeToEvents()");
		// wheelSize is read when subscribing, so a changed preference only reaches listeners built
		// by a later connection.
		connection.a(new DoubleValueListener(this, new BigDecimal(wheelSize)));
		connection.a(new ScaledDoubleListener(this, new BigDecimal(wheelSize)));
		connection.a(new LongValueListener(this));
		connection.a(new LongEventListener(this));
		// When d() is true, a second request uses h() from this handle. Otherwise the three extra
		// listeners go on the main handle.
		if (connection.d()) {
			
			a_2.a(
					context,
					connection.h(),0,
					true,
					new ConnectionResultListener(this),
					new DeviceStateListener(this));
		}
		else { // not combined
			connection.a(new IgnoredLongListener(this));
			connection.a(new BikeCombinedPageListener(this));
			connection.a(new PageDataListener(this));
		}
	}
}
