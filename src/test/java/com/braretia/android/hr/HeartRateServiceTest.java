package com.braretia.android.hr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.os.Looper;

import com.braretia.android.manager.LegacyDeviceConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.OutputStream;
import java.time.Duration;
import java.util.Collections;

/**
 * The classic-Bluetooth heart-rate service while recording: a bonded strap's reading goes through
 * the service's connection and HeartRateManager, and the service's one-second tick hands it to the
 * recording's LegacyDeviceConnection through IHRServiceCallback.
 */
@RunWith(RobolectricTestRunner.class)
public class HeartRateServiceTest {

	/** Bluetooth on with a bonded Polar strap, and HRService created to answer the app's binds. */
	public static ServiceController<HRService> bondedPolarStrapAndService() {
		Application app = RuntimeEnvironment.getApplication();
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice strap = adapter.getRemoteDevice(POLAR_ADDRESS);
		shadowOf(strap).setName("Polar H7");
		shadowOf(adapter).setBondedDevices(Collections.singleton(strap));
		ServiceController<HRService> controller = Robolectric.buildService(HRService.class).create();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, HRService.class), controller.get().onBind(null));
		return controller;
	}

	/** What the strap sends from now on; one Polar frame is 0xFE, length and its complement, sequence, battery bits, bpm. */
	public static OutputStream polarStrapSends() throws Exception {
		BluetoothDevice strap = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(POLAR_ADDRESS);
		return shadowOf(strap.createRfcommSocketToServiceRecord(BluetoothConnection.SERIAL_PORT)).getInputStreamFeeder();
	}

	private static final String POLAR_ADDRESS = "00:11:22:33:44:55";

	@Test
	public void polarReadingReachesTheRecordingConnection() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ServiceController<HRService> controller = bondedPolarStrapAndService();
		HRService service = controller.get();
		LegacyDeviceConnection connection = new LegacyDeviceConnection(app);
		// AppService starts the sensor with disconnect()
		connection.disconnect();
		shadowOf(Looper.getMainLooper()).idle();

		// 72 bpm
		OutputStream strapSends = polarStrapSends();
		strapSends.write(new byte[] { (byte) 0xFE, 8, (byte) 0xF7, 0, 0x60, 72, 0, 0 });
		strapSends.flush();
		long end = System.currentTimeMillis() + 5000;
		while (service.manager.heartRate != 72 && System.currentTimeMillis() < end) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		assertEquals(72, connection.heartRate);
		assertEquals(100, connection.battery);
		assertEquals(2, connection.getState());
		strapSends.close();
		controller.destroy();
	}
}
