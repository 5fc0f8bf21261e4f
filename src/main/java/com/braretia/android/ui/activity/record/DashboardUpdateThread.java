package com.braretia.android.ui.activity.record;

import android.util.Log;

 /**
  * Refreshes the status once a second while refreshing is true. Any exception, including an
  * interrupt during sleep, ends the loop for good.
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
            
            while (activity.refreshing) {
                activity.status.refresh();
                sleep(1000L);
            }
        } catch (Throwable t) {
            Log.e("DashboardActivity", "dashboard update failed", t);
        }

    }

 };
