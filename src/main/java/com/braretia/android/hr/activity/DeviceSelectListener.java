/*
 * Handles a tap on a discovered-device entry: it stops discovery, takes the Bluetooth address from
 * the end of the entry text, and returns it as the activity result before closing the list.
 */
package com.braretia.android.hr.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class DeviceSelectListener implements AdapterView.OnItemClickListener {
    final private DeviceListActivity activity;

    DeviceSelectListener(DeviceListActivity activity) {
	this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> av, View v, int position, long id) {
	activity.bluetoothAdapter.cancelDiscovery();
	
	// The address is the last 17 characters
	String info = ((TextView) v).getText().toString();
	// Entries shorter than an address are ignored and the list stays open; for
	// "Watch\n00:11:22:33:44:55" the substring is "00:11:22:33:44:55".
	if (info.length() < 17) {
	    return;
	}
	String address = info.substring(info.length() - 17);
	
	Intent intent = new Intent();
	intent.putExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS, address);
	
	activity.setResult(Activity.RESULT_OK, intent);
	activity.finish();
    }
}
