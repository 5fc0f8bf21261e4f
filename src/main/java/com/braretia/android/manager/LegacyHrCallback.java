/*
 * Forwards every remote update into the LegacyDeviceConnection's fields. All nine values are
 * overwritten on each call, and the listener, if set, gets onConnected after every update, not
 * just the first.
 */
package com.braretia.android.manager;

import com.braretia.android.hr.HRServiceCallbackStub;

class LegacyHrCallback extends HRServiceCallbackStub {
	final LegacyDeviceConnection connection;

	LegacyHrCallback(LegacyDeviceConnection connection) {
		this.connection = connection;
	}

	@Override
	public void onUpdate(int state,long timestamp,int hr,int cadence,double speed,double power,double calories,int battery,int steps) {
		connection.state = state;
		connection.lastUpdateTime = timestamp;
		connection.heartRate = hr;
		connection.cadence = cadence;
		connection.speed = speed;
		connection.power = power;
		connection.calories = calories;
		connection.battery = battery;
		connection.steps = steps;	
		if (connection.listener != null)
			connection.listener.onConnected();
	}
}
