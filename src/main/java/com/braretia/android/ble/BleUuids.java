/*
 * Holds the UUID strings for the heart-rate service, its measurement characteristic and the
 * notification descriptor, and maps these and a few other service and characteristic UUIDs to
 * readable names. The map is filled once in the static initializer and afterwards only read,
 * through nameOf.
 */
package com.braretia.android.ble;

import java.util.HashMap;

/**
 * The Bluetooth SIG GATT UUIDs of the services and characteristics the app uses, with their names
 * for the log.
 */
public class BleUuids {

	public static final String HEART_RATE_SERVICE = "0000180d-0000-1000-8000-00805f9b34fb";
	public static final String HEART_RATE_CHARACTERISTIC = "00002a37-0000-1000-8000-00805f9b34fb";
	/**
	 * The descriptor that switches a characteristic's notifications on and off.
	 */
	public static final String CLIENT_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";

	private static final HashMap<String, String> names = new HashMap<String, String>();

	static {
		names.put(HEART_RATE_SERVICE, "Heart Rate");
		names.put(HEART_RATE_CHARACTERISTIC, "Heart Rate Measurement");
		names.put(CLIENT_CONFIG, "Client Characteristic Configuration");
		// The entries from here on have no public constant, so code elsewhere reaches them only
		// through nameOf.
		names.put("00001816-0000-1000-8000-00805f9b34fb", "Cycling Speed and Cadence");
		names.put("00002a5b-0000-1000-8000-00805f9b34fb", "CSC Measurement");
		names.put("00001814-0000-1000-8000-00805f9b34fb", "Running Speed and Cadence");
		names.put("00002a53-0000-1000-8000-00805f9b34fb", "RSC Measurement");
		names.put("0000180f-0000-1000-8000-00805f9b34fb", "Battery Service");
		names.put("00002a19-0000-1000-8000-00805f9b34fb", "Battery Level");
	}

	/**
	 * The name of a UUID in lower-case string form, or the fallback for one not listed.
	 */
	public static String nameOf(String uuid, String fallback) {
		// HashMap.get matches the exact string, so an upper-case spelling of a listed UUID misses
		// and gets the fallback, even when the fallback is null.
		String name = names.get(uuid);
		return name == null ? fallback : name;
	}
}
