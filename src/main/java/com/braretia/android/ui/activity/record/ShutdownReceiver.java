/*
 * Broadcast receiver that stops the dashboard's workout on any intent it receives; which
 * broadcasts reach it depends on how it is registered.
 */
package com.braretia.android.ui.activity.record;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

 class ShutdownReceiver extends BroadcastReceiver 
{    
        final DashboardActivity activity;

        ShutdownReceiver(DashboardActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            activity.stopWorkout();
        }
}
