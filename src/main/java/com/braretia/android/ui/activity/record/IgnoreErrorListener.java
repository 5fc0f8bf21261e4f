/*
 * On click, calls abort on the activity's positionManager; the dialog and the button index are not
 * used.
 */
package com.braretia.android.ui.activity.record;

import android.content.DialogInterface;

/**
 * GPS error dialog button: stops GPS errors from being raised for the rest of the workout.
 */
class IgnoreErrorListener implements DialogInterface.OnClickListener
{
    final DashboardActivity activity;

    IgnoreErrorListener(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.positionManager.abort();
    }

}
