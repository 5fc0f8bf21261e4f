/*
 * Drives the Bluetooth device picker under Robolectric by starting a scan, sending discovery
 * broadcasts to the activity and draining the main looper so its receiver fills the adapter. The
 * first case feeds in one found device and hands its row to the selection listener, which should
 * produce RESULT_OK with the device's address. The second case ends discovery with nothing found
 * and clicks the single row through the real ListView, which should leave the screen open with
 * RESULT_CANCELED.
 */
package com.braretia.android.hr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Picking a strap that is not paired: discovery lists it, and the tapped row's address goes back to
 * HRMActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceListActivityTest {

	@Test
	public void discoveredStrapAddressIsReturned() {
		DeviceListActivity activity = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
		activity.startScan();
		// The shadow adapter hands back a device object for any well-formed address, and the name
		// is set on that device's shadow because no radio stands behind it.
		BluetoothDevice strap = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:22:D0:AA:BB:CC");
		shadowOf(strap).setName("HXM012345");
		activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, strap));
		// sendBroadcast only queues delivery, so idling the main looper is what runs the receiver
		// before the adapter is counted.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, activity.deviceAdapter.getCount());
		// The listener is called directly with a null parent and a zero id, so the address it
		// returns can come only from the adapter's row view and the position.
		new DeviceSelectListener(activity).onItemClick(null, activity.deviceAdapter.getView(0, null, null), 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("00:22:D0:AA:BB:CC",
				shadowOf(activity).getResultIntent().getStringExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS));
	}

	@Test
	public void tappingNoneFoundRowKeepsListOpen() {
		DeviceListActivity activity = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
		activity.startScan();
		activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, activity.deviceAdapter.getCount());
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The list is reached by layout position: the content frame's first child is the layout
		// root, and the root's first child is the list, so reordering that layout breaks this
		// lookup.
		ListView deviceList = (ListView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		deviceList.performItemClick(activity.deviceAdapter.getView(0, null, deviceList), 0, 0);
		assertFalse(activity.isFinishing());
		// An activity that never called setResult reports RESULT_CANCELED, so this shows the row
		// click set no result.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
	}
}
