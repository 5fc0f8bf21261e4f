/*
 * Sensor connection backed by the BluetoothLeService: the constructor binds that service and
 * registers a receiver for GATT broadcasts, and connect() releases both and drops the service
 * reference. Static helpers check the platform level and whether a device address is saved.
 * reset() asks a bound service to disconnect, and disconnect() reloads the saved address.
 */
package com.braretia.android.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.util.Log;

import com.braretia.android.PreferenceStore;
import com.braretia.android.ble.BluetoothLeService;

public class BleDeviceConnection extends SensorConnection
{
	BluetoothLeService bleService;
	String address;
	boolean active = false;

	private final ServiceConnection serviceConnection = new BleServiceConnection(this);

	private final BroadcastReceiver gattReceiver = new GattBroadcastReceiver(this);

	/**
	 * Lists the four actions gattReceiver is registered for; broadcasts with any other action
	 * never reach it.
	 */
	private static IntentFilter gattIntentFilter()
	{
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.braretia.android.ble.ACTION_GATT_CONNECTED");
		intentFilter.addAction("com.braretia.android.ble.ACTION_GATT_DISCONNECTED");
		intentFilter.addAction("com.braretia.android.ble.ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter.addAction("com.braretia.android.ble.ACTION_DATA_AVAILABLE");
		return intentFilter;
	}

	public BleDeviceConnection(Context c)
	{
		super(c);
		Intent intent = new Intent(c, BluetoothLeService.class);
		// BIND_AUTO_CREATE starts the service if it is not running; the binding and the receiver
		// stay in place until connect() releases them.
		c.bindService(intent, serviceConnection, c.BIND_AUTO_CREATE);
		c.registerReceiver(gattReceiver, gattIntentFilter());
	}

	public static boolean isBleSupported()
	{
		boolean bleSupport = false;
		try
		{
			// Parses the string SDK level, so "18" gives true and "17" gives false; any failure
			// gives false.
			bleSupport = Integer.parseInt(Build.VERSION.SDK) > 17;
		}
		catch (Throwable e)
		{
			bleSupport = false;
		}
		return bleSupport;
	}

	public static boolean hasSavedAddress(Context context)
	{
		String address = PreferenceStore.getBleDeviceAddress(context);
		return (address != null && !address.isEmpty());
	}

	@Override
	public boolean isConnected()
	{
		return false;
	}

	@Override
	public void connect()
	{
		Log.i("BLEDeviceConnection", "stopping");
		// reset() runs first so the service is asked to disconnect while still bound; releasing a
		// second time on one instance makes Android throw IllegalArgumentException.
		reset();
		context.unbindService(serviceConnection);
		context.unregisterReceiver(gattReceiver);
		bleService = null;
	}

	@Override
	public void disconnect()
	{
		address = PreferenceStore.getBleDeviceAddress(context);
	}

	@Override
	protected void reset()
	{
		if (bleService != null)
		{
			bleService.disconnect();
		}
	}

}
