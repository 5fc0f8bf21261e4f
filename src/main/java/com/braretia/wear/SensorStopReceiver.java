/*
 * Stops the owning SensorService on any broadcast it receives; the intent's contents are not read.
 */
package com.braretia.wear;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SensorStopReceiver extends BroadcastReceiver {

	final SensorService service;
	
	SensorStopReceiver(SensorService service) {
		this.service = service;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		service.stopSelf();
	}
}
