/*
 * Dialog button handler that only cancels the dialog it was clicked in, leaving the workout state
 * untouched.
 */
package com.braretia.android.ui.activity.record;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener
{
 
    final DashboardActivity activity;
    
    CancelClickListener(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }

}
