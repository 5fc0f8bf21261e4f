/*
 * On click, calls restartGps on the activity's positionManager; the dialog and the button index
 * are not used.
 */
package com.braretia.android.ui.activity.record;

import android.content.DialogInterface;

/**
 * GPS error dialog button: registers the GPS listener again and clears the error.
 */
class RestartGpsListener implements DialogInterface.OnClickListener
{
    final DashboardActivity activity;

    RestartGpsListener(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.positionManager.restartGps();
    }

}
