/*
 * Fills the device-list activity's adapter from Bluetooth discovery broadcasts. Each found device
 * that is not already bonded is added as its name, a newline and its address. When discovery
 * finishes, the progress spinner is hidden, the title is reset, and a "none found" entry is added
 * if the list is still empty.
 */
package com.braretia.android.hr.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.braretia.android.ui.activity.pro.R;

class DeviceDiscoveryReceiver extends BroadcastReceiver {
    final private DeviceListActivity activity;

    DeviceDiscoveryReceiver(DeviceListActivity activity) {
	this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
	String action = intent.getAction();
	
	if (BluetoothDevice.ACTION_FOUND.equals(action)) {
	    // Found a device, maybe add to the list
	    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
	    // We are not interested in already paired devices
	    if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
		// Deal with null names
		if (device.getName() == null) {
		    // The address stays on the last line so that DeviceSelectListener can cut it from the
		    // end of the entry text.
		    activity.deviceAdapter.add("unknown" + '\n' + device.getAddress());
		} else {
		    activity.deviceAdapter.add(device.getName() + '\n' + device.getAddress());
		}
	    }
	} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
	    activity.setProgressBarIndeterminateVisibility(false);
	    activity.setTitle(R.string.select_device);
	    if (activity.deviceAdapter.getCount() == 0) {
		String none = activity.getResources().getText(R.string.none_found).toString();
		activity.deviceAdapter.add(none);
	    }
	}
    }
}
