/*
 * Periodic UI refresh for HRMActivity: it copies the readings stored by the service callback into
 * the activity's views, syncs the toggle with the connection state and shows the bonded device's
 * name, then posts itself again one second later.
 */
package com.braretia.android.hr.activity;

import com.braretia.android.hr.DeviceInfo;
import com.braretia.android.hr.HeartRateManager;
import com.braretia.android.manager.SensorConnection;

class HeartRateRefresher implements Runnable {
    final private HRMActivity activity;

    HeartRateRefresher(HRMActivity activity) {
	this.activity = activity;
    }
    
    @Override
    public void run() {
	// pairedView is null until setUpViews runs; the views are skipped then, but the task still
	// reschedules.
	if (activity.pairedView != null) {
	    activity.statusView.setText(activity.getResources().getString(
		    SensorConnection.statusStrings[activity.connectionState]));
	    activity.batteryView.setText(activity.batteryLevel + "%");
	    activity.heartRateView.setText(activity.heartRate + "BPM");
	    
	    if (activity.connectionState == 2
		|| activity.connectionState == 1) {
		activity.setToggleChecked(true);
	    } else {
		activity.setToggleChecked(false);
	    }
	    
	    DeviceInfo deviceInfo = HeartRateManager.findBondedDevice();
	    if (deviceInfo != null) {
		activity.pairedView.setText(deviceInfo.getName());
	    }
	}
	
	// And reschedule self
	activity.handler.postDelayed(this, 1000);
    }
}
