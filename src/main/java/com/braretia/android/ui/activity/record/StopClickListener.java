/*
 * Dialog button handler that cancels the workout through the dashboard's state, then cancels the
 * dialog; FinishClickListener finishes the workout instead.
 */
package com.braretia.android.ui.activity.record;

import android.content.DialogInterface;

class StopClickListener implements DialogInterface.OnClickListener
{
        final DashboardActivity activity;

        StopClickListener(DashboardActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            activity.state.cancelWorkout();
            dialogInterface.cancel();
        }

};
