/*
 * Dialog button handler that stops the workout through the dashboard. Any failure is logged
 * instead of thrown, and the dialog itself is not dismissed here.
 */
package com.braretia.android.ui.activity.record;

import android.content.DialogInterface;
import android.util.Log;

class ShutdownClickListener implements DialogInterface.OnClickListener
{
        final DashboardActivity activity;

        ShutdownClickListener(DashboardActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            try {
                activity.stopWorkout();
            } catch (Throwable e) {
                Log.e("DashboardActivity", "shutdown failed", e);
            }
        }

 };
