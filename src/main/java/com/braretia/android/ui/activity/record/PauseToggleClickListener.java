/*
 * Dialog button handler that flips the service's pause state, shows a long toast for the new state
 * and makes the signal display visible only while paused.
 */
package com.braretia.android.ui.activity.record;

import android.content.DialogInterface;
import android.widget.Toast;

import com.braretia.android.ui.activity.pro.R;

class PauseToggleClickListener implements DialogInterface.OnClickListener 
{
    final DashboardActivity activity;

    PauseToggleClickListener(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        try {
            
            // togglePause returning true means the session is now paused; any failure, such as a
            // null service, is swallowed.
            if (ServiceLocator.getService().togglePause()) {
                Toast.makeText(activity, R.string.pause_on, Toast.LENGTH_LONG).show();
                activity.setSignalVisible(true);
            } else {
                Toast.makeText(activity, R.string.pause_off, Toast.LENGTH_LONG).show(); 
                activity.setSignalVisible(false);
            }
        } catch (Throwable tr) {
        }
    }

 };
