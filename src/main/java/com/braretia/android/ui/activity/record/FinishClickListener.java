/*
 * Dialog button handler that tells the dashboard's state to finish the workout, then cancels the
 * dialog, so the dialog closes after the state change.
 */
package com.braretia.android.ui.activity.record;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener 
{   
    final DashboardActivity activity;
    
    FinishClickListener(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.state.finishWorkout();
        dialogInterface.cancel();
    }

}
