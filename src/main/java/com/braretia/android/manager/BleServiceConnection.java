/*
 * Binds a BleDeviceConnection to its Bluetooth LE service: once bound, it stores the service,
 * initializes it and connects to the connection's address. On unbind it clears the stored
 * reference.
 */
package com.braretia.android.manager;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.braretia.android.ble.ServiceBinder;

class BleServiceConnection implements ServiceConnection {

	final BleDeviceConnection connection;

	BleServiceConnection(BleDeviceConnection connection) {
		this.connection = connection;
	}

	@Override
	public void onServiceConnected(ComponentName componentName,
			IBinder iBinder) {
		// The binder is cast to ServiceBinder, so a binder of any other type throws
		// ClassCastException here.
		connection.bleService = ((ServiceBinder) iBinder).getService();
		if (!connection.bleService.initialize()) {
			Log.e("BLEDeviceConnection", "Unable to initialize Bluetooth");
		}
		// Automatically connects to the device upon successful start-up
		// initialization.
		connection.bleService.connect(connection.address);
	}

	@Override
	public void onServiceDisconnected(ComponentName componentName) {
		// Code that dereferences bleService must not run until the service is bound again.
		connection.bleService = null;
	}
}
