package com.braretia.android.ui.activity.record;

import android.util.Log;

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
	        // The GPS error dialog is shown on every run while a page other than 0 is active and
	        // no search is in progress.
	        if (activity.state.page != 0 && !activity.state.searching) {
	            activity.showGpsErrorDialog();
	        }
	        	        
            int signal = activity.status.level;
        
            // With no last fix, the display gets hasGPS false and 0 satellites.
            boolean hasGPS = false;
            int satellites = 0;
            if (activity.signal.lastFix != null) {
                hasGPS = true;  
                satellites = activity.signal.lastFix.satellites; 
            }
            activity.updateSignalDisplay(signal, activity.state.mode, activity.signal.hasGpsFix(), activity.signal.hasAltitude(), activity.signal.hasSpeed(), satellites, hasGPS);
        } catch (Throwable e) {
            Log.e("DashboardActivity", "update failed", e);
        }
	    
	    // always schedule the next update
	    activity.handler.postDelayed(activity.refreshRunnable, 3000);
    }

 };
