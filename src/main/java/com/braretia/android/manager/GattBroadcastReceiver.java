/*
 * Turns GATT broadcasts from the BLE service into updates on a BleDeviceConnection. Connect and
 * disconnect actions set its active flag and state code. Service discovery turns on three
 * characteristics. Data broadcasts copy each reading present in the intent into the connection's
 * volatile fields, stamp the update time, then call the connection's listener.
 */
package com.braretia.android.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import com.braretia.android.ble.BleUuids;

class GattBroadcastReceiver extends BroadcastReceiver {
	final BleDeviceConnection connection;

	GattBroadcastReceiver(BleDeviceConnection connection) {
		this.connection = connection;
	}

	@Override
	public void onReceive(Context context,
			Intent intent) {
		String action = intent.getAction();
		Log.i("BLEDeviceConnection", "got action:" + action);

		// State codes index SensorConnection.statusStrings: 2 is connected and 0 is not connected.
		if ("com.braretia.android.ble.ACTION_GATT_CONNECTED".equals(action)) {
			connection.active = true;
			// connected
			connection.state = 2;
		} else if ("com.braretia.android.ble.ACTION_GATT_DISCONNECTED"
				.equals(action)) {
			connection.active = false;
			// not connected
			connection.state = 0;
		} else if ("com.braretia.android.ble.ACTION_GATT_SERVICES_DISCOVERED"
				.equals(action)) {
			// This needs the service to be bound first, since bleService is dereferenced without a
			// null check.
			connection.bleService
					.enableCharacteristic(
							"0000180d-0000-1000-8000-00805f9b34fb",
							BleUuids.HEART_RATE_CHARACTERISTIC);
			connection.bleService
					.enableCharacteristic(
							"00001816-0000-1000-8000-00805f9b34fb",
							"00002a5b-0000-1000-8000-00805f9b34fb");
			connection.bleService
					.enableCharacteristic(
							"00001814-0000-1000-8000-00805f9b34fb",
							"00002a53-0000-1000-8000-00805f9b34fb");
		} else if ("com.braretia.android.ble.ACTION_DATA_AVAILABLE"
				.equals(action)) {
			// Each reading defaults to -1 when its extra is absent, so a broadcast can carry any
			// subset. One carrying only a heart rate of 72 sets heartRate to 72 and leaves speed,
			// distance, cadence and battery as they were. Speed and distance accept any
			// non-negative value.
			int mHeartRate = intent.getIntExtra(
					"com.braretia.android.ble.EXTRA_HR_DATA", -1);
			if (mHeartRate != -1) {
				connection.heartRate = mHeartRate;
			}
			double mSpeed = intent.getDoubleExtra(
					"com.braretia.android.ble.EXTRA_SPD_DATA", -1);
			if (mSpeed >= 0)
				connection.speed = mSpeed;
			double mDistance = intent.getDoubleExtra(
					"com.braretia.android.ble.EXTRA_DIST_DATA", -1);
			if (mDistance >= 0)
				connection.distance = mDistance;
			int mCadence = intent.getIntExtra(
					"com.braretia.android.ble.EXTRA_CAD_DATA", -1);
			if (mCadence != -1) {
				connection.cadence = mCadence;
			}
			int mBattery = intent.getIntExtra(
					"com.braretia.android.ble.EXTRA_BAT_DATA", -1);
			if (mBattery != -1) {
				connection.battery = mBattery;
			}
			// The timestamp is set on every data broadcast, even one with none of the known
			// extras.
			connection.lastUpdateTime = SystemClock.elapsedRealtime();
			if (connection.listener != null)
				connection.listener.onDisconnected();
		}
	}
}
