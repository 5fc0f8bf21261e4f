/*
 * Starts a connection to the paired heart-rate device when the toggle is switched on; switching it
 * off does nothing here.
 */
package com.braretia.android.hr.activity;

import android.widget.CompoundButton;

class ConnectToggleListener implements CompoundButton.OnCheckedChangeListener {
    final HRMActivity activity;

    ConnectToggleListener(HRMActivity activity) {
	this.activity = activity;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	if (isChecked) {
	    activity.connectToPairedDevice();
	}
    }
}
