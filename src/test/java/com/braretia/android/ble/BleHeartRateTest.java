package com.braretia.android.ble;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.ComponentName;
import android.os.Looper;

import com.braretia.android.manager.BleDeviceConnection;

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

	@Test
	public void heartRateMeasurementReachesTheConnection() {
		Application app = RuntimeEnvironment.getApplication();
		ServiceController<BluetoothLeService> controller = Robolectric.buildService(BluetoothLeService.class).create();
		BluetoothLeService service = controller.get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothLeService.class), service.onBind(null));
		BleDeviceConnection connection = new BleDeviceConnection(app);
		shadowOf(Looper.getMainLooper()).idle();

		// flags 0: an 8-bit heart rate follows
		BluetoothGattCharacteristic measurement = new BluetoothGattCharacteristic(
				UUID.fromString(BleUuids.HEART_RATE_CHARACTERISTIC), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
		measurement.setValue(new byte[] { 0, 72 });
		new BleGattCallback(service).onCharacteristicChanged(null, measurement);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(72, connection.heartRate);
		controller.destroy();
	}
}
