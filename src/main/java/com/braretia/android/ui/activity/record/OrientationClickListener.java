/*
 * Handles a pick in the orientation chooser. When the chosen index differs from the current one,
 * it stores the matching name and applies the matching screen orientation to the dashboard, and it
 * dismisses the dialog either way.
 */
package com.braretia.android.ui.activity.record;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;

import com.braretia.android.PreferenceStore;

class OrientationClickListener implements DialogInterface.OnClickListener 
{
    final DashboardActivity activity;
    final int orientation;

    OrientationClickListener(DashboardActivity activity, int orientation) {
        this.activity = activity;
        this.orientation = orientation;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // orientation is the index of the setting in force; which is the list position clicked: 0
        // auto, 1 portrait, 2 landscape, and any other position falls back to auto.
        if (orientation != which) {
            String orientation = "auto";
            if (which == 0) {
                orientation = "auto";
            } else if (which == 1) {
                orientation = "portrait";
            } else if (which == 2) {
                orientation = "landscape";
            }
            
            PreferenceStore.setOrientation(activity, orientation);
            
            if ("auto".equals(orientation)) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            } else if ("portrait".equals(orientation)) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else   if ("landscape".equals(orientation)) {                     
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } 
        }
        dialog.dismiss();
    }

 };
