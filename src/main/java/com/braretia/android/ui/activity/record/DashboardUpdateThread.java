package com.braretia.android.ui.activity.record;

import android.util.Log;

 /**
  * Refreshes the dashboard values once a second while the activity is resumed. Any exception,
  * including an interrupt during sleep, ends the loop for good.
  */
 class DashboardUpdateThread extends Thread
 {
        
    final DashboardActivity activity;

    DashboardUpdateThread(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            
            while (activity.resumed) {
                activity.valueFormatter.updateValues();
                sleep(1000L);
            }
        } catch (Throwable t) {
            Log.e("DashboardActivity", "dashboard update failed", t);
        }

    }

 };
