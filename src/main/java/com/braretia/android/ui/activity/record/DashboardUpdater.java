package com.braretia.android.ui.activity.record;

import android.util.Log;

import com.braretia.android.manager.PositionManager;
import com.braretia.android.manager.SensorConnection;

 /**
  * Refreshes the signal display every 3000 ms. It reposts refreshRunnable even after a failure, so
  * the cycle stops only when those callbacks are removed.
  */
 class DashboardUpdater implements Runnable 
 {
        
    final DashboardActivity activity;

    DashboardUpdater(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
	    try {
	        // The GPS error dialog is shown on every run while the position manager reports an
	        // error that was not ignored.
	        PositionManager positionManager = activity.positionManager;
	        if (positionManager.errorCode != 0 && !positionManager.stopRequested) {
	            activity.showGpsErrorDialog();
	        }

            // A heart-rate sensor brings its battery level into the display cycle.
            SensorConnection sensor = activity.trackManager.sensorConnection;
            int battery = 0;
            if (sensor != null) {
                battery = sensor.battery;
            }
            activity.updateSignalDisplay(positionManager.getAccuracyPercent(), positionManager.signalLevel, false, ServiceLocator.getService().isLive(), activity.trackManager.isIndoor(), battery, sensor != null);
        } catch (Throwable e) {
            Log.e("DashboardActivity", "update failed", e);
        }
	    
	    // always schedule the next update
	    activity.handler.postDelayed(activity.refreshRunnable, 3000);
    }

 };
