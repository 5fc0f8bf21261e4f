/*
 * Simulates a bonded classic-Bluetooth strap whose RFCOMM socket input is fed by the test, with
 * HRService bound in place of the real one. recordedAfter builds that setup and lets a
 * LegacyDeviceConnection bind. It then writes one message and waits for the service's
 * HeartRateManager to parse it. Finally it lets one second of main-looper time pass so the
 * service's tick hands the reading on. The strap's name is what differs between the Polar and HXM
 * cases.
 */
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

	/** Bluetooth on with a bonded strap of that name, and HRService created to answer the app's binds. */
	public static ServiceController<HRService> bondedStrapAndService(String name) {
		Application app = RuntimeEnvironment.getApplication();
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice strap = adapter.getRemoteDevice(STRAP_ADDRESS);
		shadowOf(strap).setName(name);
		shadowOf(adapter).setBondedDevices(Collections.singleton(strap));
		ServiceController<HRService> controller = Robolectric.buildService(HRService.class).create();
		// Registering the binder lets every bindService for HRService in the app reach this
		// instance.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, HRService.class), controller.get().onBind(null));
		return controller;
	}

	/** What the strap sends from now on; one Polar frame is 0xFE, length and its complement, sequence, battery bits, bpm. */
	public static OutputStream strapSends() throws Exception {
		BluetoothDevice strap = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(STRAP_ADDRESS);
		// The feeder writes into the input stream of the socket opened on SERIAL_PORT, which the
		// service reads as the strap's data.
		return shadowOf(strap.createRfcommSocketToServiceRecord(BluetoothConnection.SERIAL_PORT)).getInputStreamFeeder();
	}

	private static final String STRAP_ADDRESS = "00:11:22:33:44:55";

	/** The recording's connection once the named bonded strap has sent the message and the service has ticked. */
	private static LegacyDeviceConnection recordedAfter(String strapName, byte[] message, int bpm) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ServiceController<HRService> controller = bondedStrapAndService(strapName);
		HRService service = controller.get();
		LegacyDeviceConnection connection = new LegacyDeviceConnection(app);
		// AppService starts the sensor with disconnect()
		connection.disconnect();
		shadowOf(Looper.getMainLooper()).idle();

		OutputStream strapSends = strapSends();
		strapSends.write(message);
		strapSends.flush();
		long end = System.currentTimeMillis() + 5000;
		// Parsing is not driven by the main looper, so the test polls every 10 ms for up to 5 s
		// until heartRate matches, idling the looper in between.
		while (service.manager.heartRate != bpm && System.currentTimeMillis() < end) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// idleFor advances the looper clock by one second so the tick fires before the connection
		// is returned.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		strapSends.close();
		controller.destroy();
		return connection;
	}

	@Test
	public void polarReadingReachesTheRecordingConnection() throws Exception {
		// 72 bpm
		LegacyDeviceConnection connection = recordedAfter("Polar H7", new byte[] { (byte) 0xFE, 8, (byte) 0xF7, 0, 0x60, 72, 0, 0 }, 72);
		assertEquals(72, connection.heartRate);
		assertEquals(100, connection.battery);
		assertEquals(2, connection.getState());
	}

	@Test
	public void hxmMessageAsTheStrapSendsItReachesTheRecordingConnection() throws Exception {
		// STX, id 0x26, DLC 55, 55 payload bytes (battery 80 %, 117 bpm), CRC of the payload, ETX
		byte[] message = new byte[60];
		message[0] = 2;
		message[1] = 0x26;
		message[2] = 55;
		message[11] = 80;
		message[12] = 117;
		int crc = 0;
		// The CRC is folded with crcStep over the 55 payload bytes at indices 3 to 57, where bytes
		// 11 and 12 are payload offsets 8 and 9.
		for (int i = 3; i < 58; i++) {
			crc = HeartRateManager.crcStep(crc, message[i] & 0xFF);
		}
		message[58] = (byte) crc;
		message[59] = 3;
		LegacyDeviceConnection connection = recordedAfter("HXM022145", message, 117);
		assertEquals(117, connection.heartRate);
		assertEquals(80, connection.battery);
	}
}
