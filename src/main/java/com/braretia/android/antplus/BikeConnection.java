/*
 * Runs the bike speed and distance link and, for a combined speed-and-cadence sensor, a second
 * cadence link on the same device number. connect2 releases both handles, then requests access.
 * BikeConnectListener stores the handle and calls subscribeToEvents. That method registers the
 * speed, distance, raw and operating-time listeners with the wheel circumference, then either
 * requests the combined cadence link or adds three more listeners on the main handle.
 */
package com.braretia.android.antplus;

import android.content.Context;
import android.util.Log;

import com.dsi.ant.plugins.antplus.pcc.AntPlusBikeCadencePcc;
import com.braretia.android.PreferenceStore;

import java.math.BigDecimal;

/**
 * Bike sensor link. The main handle is set by BikeConnectListener, and the second handle in
 * combinedConnection is requested later with the main handle's device number.
 */
public class BikeConnection extends AntPlusConnection { 
	com.dsi.ant.plugins.antplus.pcc.AntPlusBikeSpeedDistancePcc connection = null;
	AntPlusBikeCadencePcc combinedConnection = null;
	
	double wheelSize;
	double speed;
	int cadence;
	double distance;
	
	long lastEventTime;
	long eventTime;

	public BikeConnection(AntPlusDataListener eventSink, Context context) {
		super(eventSink, context);
		// The stored circumference is divided by 1000, so 2096 becomes 2.096.
		wheelSize = (double)PreferenceStore.getWheelCircumference(context)/1000.0;
	}
	
	/**
	 * Needs combinedConnection already assigned; BikeSubscribeListener sets it just before calling
	 * this.
	 */
	final void subscribeCombined(){
		combinedConnection.subscribeCalculatedCadenceEvent(new IntValueListener(this));
	}
	
	/**
	 * Both handles are released and nulled, so a second call does nothing more.
	 */
	public void disconnect() {
		if(connection != null) {
			connection.releaseAccess();
			connection = null;
		}
		if(combinedConnection != null) {
			combinedConnection.releaseAccess();
			combinedConnection = null;
		}
	}
	
	/**
	 * Used for the first attempt and by BikeConnectListener for the combined retry; earlier
	 * handles are released before the new request.
	 */
	public void connect2(int deviceNumber, boolean lookForCombined) {
		Log.i("AntPlusBike","connect() deviceId:" + deviceNumber + " combinedSensor:" + lookForCombined);
		if(connection != null) {
			connection.releaseAccess();
			connection = null;
		}
		if(combinedConnection != null) {
			combinedConnection.releaseAccess();
			combinedConnection = null;
		}
		com.dsi.ant.plugins.antplus.pcc.AntPlusBikeSpeedDistancePcc.requestAccess(
				context,
				deviceNumber, 
				6,
				lookForCombined,
				new BikeConnectListener(this, lookForCombined, deviceNumber),
				new StateChangeListener(this));
	}
	
	@Override
	protected void subscribeToEvents() {
		Log.i("AntPlusBike","subscribeToEvents()");
		// new BigDecimal(double) keeps the exact binary value, so 2.096 arrives as a long decimal
		// slightly off 2.096.
		connection.subscribeCalculatedSpeedEvent(new DoubleValueListener(this, new BigDecimal(wheelSize)));
		connection.subscribeCalculatedAccumulatedDistanceEvent(new ScaledDoubleListener(this, new BigDecimal(wheelSize)));
		connection.subscribeRawSpeedAndDistanceDataEvent(new LongValueListener(this));
		connection.subscribeCumulativeOperatingTimeEvent(new LongEventListener(this));
		// For a combined sensor, a second request uses this handle's number. Otherwise the three extra
		// listeners go on the main handle.
		if (connection.isSpeedAndCadenceCombinedSensor()) {
			
			AntPlusBikeCadencePcc.requestAccess(
					context,
					connection.getAntDeviceNumber(),0,
					true,
					new ConnectionResultListener(this),
					new DeviceStateListener(this));
		}
		else { // not combined
			connection.subscribeCumulativeOperatingTimeEvent(new IgnoredLongListener(this));
			connection.subscribeManufacturerAndSerialEvent(new BikeCombinedPageListener(this));
			connection.subscribeVersionAndModelEvent(new PageDataListener(this));
		}
	}
}
