/*
 * Copies a positive "hr" extra from the broadcast into the activity's dashboard and sets
 * skipHeartRate; a missing, zero or negative value leaves both unchanged.
 */
package com.braretia.wear;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class HeartRateReceiver extends BroadcastReceiver {
	
	final MainActivity activity;
	
	HeartRateReceiver(MainActivity activity) {		
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {

		int hr = intent.getIntExtra("hr", 0);
		if( hr > 0) {
			activity.state.setHeartRate(hr);
			activity.skipHeartRate = true;
		}
	}
}
