/*
 * Receives readings pushed by the heart-rate service and stores them in HRMActivity's fields,
 * where HeartRateRefresher later shows them; it touches no views.
 */
package com.braretia.android.hr.activity;

import android.util.Log;

import com.braretia.android.hr.HRServiceCallbackStub;

class HrValuesCallback extends HRServiceCallbackStub {
    private final HRMActivity activity;

    HrValuesCallback(HRMActivity activity) {
	this.activity = activity;
    }
    
    @Override
    public void onUpdate(int state, long timestamp, int distHeartBeat,
	    int duration, double speed, double speedHeartBeat,
	    double distStrides, int batteryLevel, int stepTime) {
    
	activity.connectionState = state;
	activity.lastUpdateTime = timestamp;
	// Values map to fields by position, not name: distHeartBeat becomes the heart rate, duration
	// the calories, and speed the distance.
	activity.heartRate = distHeartBeat;
	activity.caloriesBurned = duration;
	activity.distance = speed;
	activity.speed = speedHeartBeat;
	activity.altitude = distStrides;
	activity.batteryLevel = batteryLevel;
	Log.i("HRMActivity", "got values");
    }
    
    
}
