/*
 * Builds its whole layout in code: a list over deviceAdapter fills the space above a scan button.
 * The scan listener, the select listener and the discovery receiver are each built with this
 * activity. The receiver is registered in onCreate and unregistered in onDestroy, which also
 * cancels any discovery that is still running.
 */
package com.braretia.android.hr.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.braretia.android.ui.activity.pro.R;

/**
 * Picks a strap that is not paired yet: the scan button starts Bluetooth discovery, found devices
 * are listed as "name\naddress", and a tapped row returns its address to the caller with
 * RESULT_OK.
 */
public class DeviceListActivity extends Activity {

	/**
	 * Public so that callers read the returned address under the same key.
	 */
	public static final String EXTRA_DEVICE_ADDRESS = "device_address";

	ArrayAdapter<String> deviceAdapter;
	BluetoothAdapter bluetoothAdapter;
	private final DeviceDiscoveryReceiver receiver = new DeviceDiscoveryReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be requested before setContentView, or the window feature cannot be added; it
		// provides the title-bar spinner that startScan shows.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setTitle(R.string.select_device);
		// Backing out returns no address.
		setResult(Activity.RESULT_CANCELED);

		deviceAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView deviceList = new ListView(this);
		deviceList.setAdapter(deviceAdapter);
		deviceList.setOnItemClickListener(new DeviceSelectListener(this));
		Button scanButton = new Button(this);
		scanButton.setText(android.R.string.search_go);
		scanButton.setOnClickListener(new ScanButtonListener(this));
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		// Height 0 with weight 1 lets the list take all the height the button leaves.
		layout.addView(deviceList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		layout.addView(scanButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		setContentView(layout);

		// ACTION_FOUND delivers each device that is found, and ACTION_DISCOVERY_FINISHED marks the
		// end of the scan.
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		registerReceiver(receiver, filter);
		// getDefaultAdapter gives null on hardware without Bluetooth, which is why onDestroy
		// checks it.
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bluetoothAdapter != null) {
			bluetoothAdapter.cancelDiscovery();
		}
		unregisterReceiver(receiver);
	}

	/**
	 * Lists what discovery finds from now on; DeviceDiscoveryReceiver ends the progress when it
	 * finishes.
	 */
	void startScan() {
		setProgressBarIndeterminateVisibility(true);
		// Clearing first drops the devices from any earlier scan.
		deviceAdapter.clear();
		// A running discovery is cancelled so that startDiscovery begins a fresh one.
		if (bluetoothAdapter.isDiscovering()) {
			bluetoothAdapter.cancelDiscovery();
		}
		bluetoothAdapter.startDiscovery();
	}
}
