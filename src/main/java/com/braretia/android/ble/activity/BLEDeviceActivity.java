/*
 * onCreate seeds the list with the stored device, and onResume and onPause bracket the LE scan so
 * it runs only while the screen is in front. onLeScan hands each result to the UI thread, and a
 * tap splits the row back into name and address, saves both to PreferenceStore and closes the
 * screen.
 */
package com.braretia.android.ble.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.MenuItem;
import com.braretia.android.PreferenceStore;
import com.braretia.android.ui.activity.pro.R;

/**
 * Picks the Bluetooth Smart sensor: scans while shown and lists the saved device and every device
 * found as "name\naddress"; a tapped row becomes the saved device that recording connects to.
 */
public class BLEDeviceActivity extends SherlockListActivity implements BluetoothAdapter.LeScanCallback {

	/**
	 * Holds "name\naddress" strings; getPosition compares them with equals, which is how duplicate
	 * rows are detected.
	 */
	ArrayAdapter<String> deviceAdapter;
	BluetoothAdapter bluetoothAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle(R.string.select_device);
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		deviceAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		String address = PreferenceStore.getBleDeviceAddress(this);
		// An empty stored address means nothing was chosen yet, so the list starts empty.
		if (address.length() > 0) {
			deviceAdapter.add(PreferenceStore.getBleDeviceName(this) + '\n' + address);
		}
		setListAdapter(deviceAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The activity itself is the callback, so the same object must be passed to stopLeScan in
		// onPause to end this scan.
		bluetoothAdapter.startLeScan(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		bluetoothAdapter.stopLeScan(this);
	}

	/**
	 * Called on a Bluetooth thread for every advertisement, so each device is listed once, on the
	 * UI thread.
	 */
	@Override
	public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
		final String row = (device.getName() == null ? "unknown" : device.getName()) + '\n' + device.getAddress();
		runOnUiThread(new Runnable() {
			public void run() {
				// A device whose reported name changes produces a different string and so gets a
				// second row.
				if (deviceAdapter.getPosition(row) < 0) {
					deviceAdapter.add(row);
				}
			}
		});
	}

	/**
	 * Rows are "name\naddress"; an address is 17 characters long.
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		String info = ((TextView) v).getText().toString();
		// Trace: "Strap\nAA:BB:CC:DD:EE:FF" is 23 characters long, so the name is substring(0, 5)
		// and the address is substring(6).
		PreferenceStore.setBleDeviceName(this, info.substring(0, info.length() - 18));
		PreferenceStore.setBleDeviceAddress(this, info.substring(info.length() - 17));
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow enabled in onCreate simply closes the screen.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
