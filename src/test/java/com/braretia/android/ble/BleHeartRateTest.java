/*
 * Robolectric tests that feed Bluetooth LE notifications and reads into BleGattCallback, then
 * check that the decoded values reach a BleDeviceConnection bound to a running BluetoothLeService.
 * The setup creates the service and registers its binder for bindService. It then idles the main
 * looper so the connection is bound before any test runs. Each test idles the main looper again
 * before it asserts. The battery test also wires a shadow BluetoothGatt into the service, so that
 * the GATT requests the service issues can be watched in order.
 */
package com.braretia.android.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.ComponentName;
import android.os.Looper;

import com.braretia.android.manager.BleDeviceConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.UUID;

/**
 * The Bluetooth Smart heart-rate link: a heart-rate measurement notified by the sensor reaches the
 * recording's BleDeviceConnection.
 */
@RunWith(RobolectricTestRunner.class)
public class BleHeartRateTest {

	private ServiceController<BluetoothLeService> controller;
	private BluetoothLeService service;
	private BleDeviceConnection connection;

	/** The service as the recording binds it, with the recording's connection to it. */
	@Before
	public void bindServiceAndConnection() {
		Application app = RuntimeEnvironment.getApplication();
		controller = Robolectric.buildService(BluetoothLeService.class).create();
		service = controller.get();
		// Without this registration, Robolectric's bindService would have no binder to return, and
		// the connection built next would never attach to this service instance.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothLeService.class), service.onBind(null));
		connection = new BleDeviceConnection(app);
		// Runs the queued bind callbacks, so the connection is attached before a test sends any
		// measurement.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void destroyService() {
		// Destroys the service after each test, so the next test starts from a freshly created
		// instance.
		controller.destroy();
	}

	@Test
	public void heartRateMeasurementsReachTheConnectionUntilItStops() {

		// flags 0: an 8-bit heart rate follows
		BluetoothGattCharacteristic measurement = new BluetoothGattCharacteristic(
				UUID.fromString(BleUuids.HEART_RATE_CHARACTERISTIC), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
		// Flags byte 0 selects the 8-bit format, so the second byte, 72, is the rate in beats per
		// minute.
		measurement.setValue(new byte[] { 0, 72 });
		new BleGattCallback(service).onCharacteristicChanged(null, measurement);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(72, connection.heartRate);

		// the recording stops its sensor with connect() (AppService.setState(4)); later readings no longer reach it
		connection.connect();
		measurement.setValue(new byte[] { 0, 90 });
		new BleGattCallback(service).onCharacteristicChanged(null, measurement);
		shadowOf(Looper.getMainLooper()).idle();
		// The reading of 90 does not arrive, so the value stays at the 72 that came before
		// connect().
		assertEquals(72, connection.heartRate);
	}

	@Test
	public void crankOnlyAndDistanceOnlyMeasurementsReachTheConnection() {
		BleGattCallback callback = new BleGattCallback(service);

		// flags 0x02: crank revolutions and crank event time (1/1024 s) only; 3 revolutions over 2 s
		BluetoothGattCharacteristic csc = new BluetoothGattCharacteristic(
				BluetoothLeService.CSC_MEASUREMENT_UUID, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
		// The cumulative crank revolutions are the little-endian 16-bit 10. The event time is
		// 0x0400 = 1024, which is 1 s; the next notification gives 13 revolutions at 0x0C00 =
		// 3072, which is 3 s.
		csc.setValue(new byte[] { 0x02, 10, 0, 0, 0x04 });
		callback.onCharacteristicChanged(null, csc);
		csc.setValue(new byte[] { 0x02, 13, 0, 0, 0x0C });
		callback.onCharacteristicChanged(null, csc);
		shadowOf(Looper.getMainLooper()).idle();
		// Cadence comes from the difference between the two notifications: 3 revolutions in 2 s is
		// 1.5 per second, or 90 per minute.
		assertEquals(90, connection.cadence);

		// flags 0x02: speed, cadence and total distance (1/10 m) without a stride length
		BluetoothGattCharacteristic rsc = new BluetoothGattCharacteristic(
				BluetoothLeService.RSC_MEASUREMENT_UUID, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
		// Speed is bytes 1 and 2 and cadence is byte 3. The total distance is the little-endian
		// 32-bit 0x00003039 = 12345 tenths of a metre.
		rsc.setValue(new byte[] { 0x02, 0, 0x03, (byte) 170, 0x39, 0x30, 0, 0 });
		callback.onCharacteristicChanged(null, rsc);
		shadowOf(Looper.getMainLooper()).idle();
		// 12345 tenths of a metre give 1234.5 m.
		assertEquals(1234.5, connection.distance, 1e-9);
	}

	@Test
	public void aReadableBatteryLevelIsSubscribedOnlyOnceItsReadCameBack() {
		BleGattCallback callback = new BleGattCallback(service);
		// A shadow GATT that routes events back into the same callback. It offers one service,
		// whose level characteristic is readable and notifiable and carries the client
		// configuration descriptor that the subscription writes to.
		BluetoothGatt gatt = ShadowBluetoothGatt.newInstance(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"));
		shadowOf(gatt).setGattCallback(callback);
		BluetoothGattService battery = new BluetoothGattService(UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
		BluetoothGattCharacteristic level = new BluetoothGattCharacteristic(BluetoothLeService.BATTERY_LEVEL_UUID,
				BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
		level.addDescriptor(new BluetoothGattDescriptor(UUID.fromString(BleUuids.CLIENT_CONFIG), BluetoothGattDescriptor.PERMISSION_WRITE));
		battery.addCharacteristic(level);
		shadowOf(gatt).addDiscoverableService(battery);
		// Lets the shadow accept a notification request for this characteristic.
		shadowOf(gatt).allowCharacteristicNotification(level);
		gatt.discoverServices();
		// The service's adapter and GATT fields are set directly, so its requests go to this
		// shadow.
		service.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		service.bluetoothGatt = gatt;

		// the first heart rate asks for the battery level; GATT takes one request at a time, so
		// nothing is written while the level's read is still out
		BluetoothGattCharacteristic measurement = new BluetoothGattCharacteristic(
				UUID.fromString(BleUuids.HEART_RATE_CHARACTERISTIC), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
		measurement.setValue(new byte[] { 0, 72 });
		callback.onCharacteristicChanged(gatt, measurement);
		// Null means the descriptor write has not been issued while the read is still pending.
		assertNull(shadowOf(gatt).getLatestWrittenBytes());

		level.setValue(new byte[] { 80 });
		// Completing the read lets the queued subscription go out, and the level of 80 is
		// forwarded once the main looper runs.
		callback.onCharacteristicRead(gatt, level, BluetoothGatt.GATT_SUCCESS);
		shadowOf(Looper.getMainLooper()).idle();
		// ENABLE_NOTIFICATION_VALUE as the latest write shows that the subscription followed the
		// read.
		assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, shadowOf(gatt).getLatestWrittenBytes());
		assertEquals(80, connection.battery);
	}
}
