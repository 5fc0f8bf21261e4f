/*
 * Drives BLEDeviceActivity's LE scan through the shadow adapter's single scan callback. One sensor
 * reported twice with different signal strengths must give one list row, and clicking that row
 * stores its address and name and finishes the activity.
 */
package com.braretia.android.ble.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;

import com.braretia.android.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Picking the Bluetooth Smart sensor: the scan lists each sensor once, and the tapped one becomes
 * the saved device that recording connects to.
 */
@RunWith(RobolectricTestRunner.class)
public class BLEDeviceActivityTest {

	@Test
	public void pickedSensorBecomesTheSavedDevice() {
		BLEDeviceActivity activity = Robolectric.buildActivity(BLEDeviceActivity.class).setup().get();
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		BluetoothDevice sensor = adapter.getRemoteDevice("C0:FF:EE:00:11:22");
		shadowOf(sensor).setName("HRM-Smart");
		// getSingleLeScanCallback expects the activity to have started exactly one LE scan during
		// setup.
		BluetoothAdapter.LeScanCallback scan = shadowOf(adapter).getSingleLeScanCallback();
		scan.onLeScan(sensor, -60, new byte[0]);
		// The second report of the same address, at -58 instead of -60, must not add a row.
		scan.onLeScan(sensor, -58, new byte[0]);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, activity.deviceAdapter.getCount());
		activity.onListItemClick(activity.getListView(), activity.deviceAdapter.getView(0, null, null), 0, 0);
		assertEquals("C0:FF:EE:00:11:22", PreferenceStore.getBleDeviceAddress(activity));
		assertEquals("HRM-Smart", PreferenceStore.getBleDeviceName(activity));
		assertTrue(activity.isFinishing());
	}
}
