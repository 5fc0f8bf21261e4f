/*
 * Starts a device scan on the list activity when clicked, then hides the button.
 */
package com.braretia.android.hr.activity;

import android.view.View;

class ScanButtonListener implements View.OnClickListener {
    final private DeviceListActivity activity;

    ScanButtonListener(DeviceListActivity activity) {
	this.activity = activity;
    }

    @Override
    public void onClick(View v) {
	activity.startScan();
	v.setVisibility(View.GONE);
    }
}
