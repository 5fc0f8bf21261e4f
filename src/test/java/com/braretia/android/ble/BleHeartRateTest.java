package com.braretia.android.ble;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothGattCharacteristic;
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
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothLeService.class), service.onBind(null));
		connection = new BleDeviceConnection(app);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void destroyService() {
		controller.destroy();
	}

	@Test
	public void heartRateMeasurementsReachTheConnectionUntilItStops() {

		// flags 0: an 8-bit heart rate follows
		BluetoothGattCharacteristic measurement = new BluetoothGattCharacteristic(
				UUID.fromString(BleUuids.HEART_RATE_CHARACTERISTIC), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
		measurement.setValue(new byte[] { 0, 72 });
		new BleGattCallback(service).onCharacteristicChanged(null, measurement);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(72, connection.heartRate);

		// the recording stops its sensor with connect() (AppService.setState(4)); later readings no longer reach it
		connection.connect();
		measurement.setValue(new byte[] { 0, 90 });
		new BleGattCallback(service).onCharacteristicChanged(null, measurement);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(72, connection.heartRate);
	}

	@Test
	public void crankOnlyAndDistanceOnlyMeasurementsReachTheConnection() {
		BleGattCallback callback = new BleGattCallback(service);

		// flags 0x02: crank revolutions and crank event time (1/1024 s) only; 3 revolutions over 2 s
		BluetoothGattCharacteristic csc = new BluetoothGattCharacteristic(
				BluetoothLeService.CSC_MEASUREMENT_UUID, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
		csc.setValue(new byte[] { 0x02, 10, 0, 0, 0x04 });
		callback.onCharacteristicChanged(null, csc);
		csc.setValue(new byte[] { 0x02, 13, 0, 0, 0x0C });
		callback.onCharacteristicChanged(null, csc);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(90, connection.cadence);

		// flags 0x02: speed, cadence and total distance (1/10 m) without a stride length
		BluetoothGattCharacteristic rsc = new BluetoothGattCharacteristic(
				BluetoothLeService.RSC_MEASUREMENT_UUID, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
		rsc.setValue(new byte[] { 0x02, 0, 0x03, (byte) 170, 0x39, 0x30, 0, 0 });
		callback.onCharacteristicChanged(null, rsc);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1234.5, connection.distance, 1e-9);
	}
}
