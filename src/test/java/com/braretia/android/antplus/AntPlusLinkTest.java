/*
 * Drives AntPlusManager with simulated sensors: AntPluginPcc.addSensor and removeSensor put a
 * numbered sensor in or out of range, and the feed methods on each Pcc class push readings that
 * must land in the manager's public fields. The manager is a shared instance, so setUp adds a
 * listener that counts onDataUpdated calls, and tearDown takes every sensor number used here out
 * of range and disconnects all before the next test. Each connection has to be completed by idling
 * the main looper before readings are fed.
 */
package com.braretia.android.antplus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dsi.ant.plugins.antplus.pcc.AntPlusBikeCadencePcc;
import com.dsi.ant.plugins.antplus.pcc.AntPlusBikeSpeedDistancePcc;
import com.dsi.ant.plugins.antplus.pcc.AntPlusHeartRatePcc;
import com.dsi.ant.plugins.antplus.pcc.AntPlusStrideSdmPcc;
import com.dsi.ant.plugins.antplus.pcc.defines.DeviceType;
import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;

/**
 * The live ANT+ link while recording: readings from sensors in range reach AntPlusManager's fields,
 * which TrackManager reads.
 */
@RunWith(RobolectricTestRunner.class)
public class AntPlusLinkTest {

	AntPlusManager manager;
	int updates;

	@Before
	public void setUp() {
		manager = AntPlusManager.getInstance(RuntimeEnvironment.getApplication());
		manager.addListener(new AntPlusStatusListener() {
			public void onDataUpdated(int connectionType) {
				updates++;
			}

			public void onConnectionChanged(int connectionType) {
			}
		});
	}

	@After
	public void tearDown() {
		for (int number : new int[] { 101, 202, 303, 404 }) {
			AntPluginPcc.removeSensor(number);
		}
		manager.disconnectAll();
	}

	/**
	 * Idles the main looper so the connection result posted there is delivered before the state
	 * check; without the idle the state would not yet be CONNECTED.
	 */
	private void connect(int type, DeviceType sensorType, int number) {
		AntPluginPcc.addSensor(sensorType, number, "sensor " + number);
		manager.connect(type, number, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(AntPlusManager.CONNECTED, manager.connectionStates[type]);
	}

	@Test
	public void heartRateReachesTheManager() {
		connect(AntPlusManager.HEART_RATE, DeviceType.HEARTRATE, 101);
		AntPlusHeartRatePcc.feedHeartRate(101, 142);
		assertEquals(142, manager.heartRate);
		// Exactly one update: connecting alone is not counted, only the fed reading.
		assertEquals(1, updates);
	}

	@Test
	public void footpodSpeedCadenceAndDistanceReachTheManager() {
		connect(AntPlusManager.FOOTPOD, DeviceType.STRIDE_SDM, 202);
		AntPlusStrideSdmPcc.feedStride(202, new BigDecimal("3.25"), new BigDecimal("88"), new BigDecimal("1200.5"));
		assertEquals(3.25, manager.speed, 1e-6);
		assertEquals(88, manager.cadence);
		assertEquals(1200.5, manager.distance, 1e-6);
	}

	@Test
	public void bikeSpeedAndDistanceAreNotCrossed() {
		// wheel circumference 2095 mm by default: 2 revolutions in 2 s
		connect(AntPlusManager.BIKE, DeviceType.BIKE_SPD, 303);
		AntPlusBikeSpeedDistancePcc.feedWheelRevolutions(303, new BigDecimal("10.0"), 500);
		AntPlusBikeSpeedDistancePcc.feedWheelRevolutions(303, new BigDecimal("12.0"), 502);
		// Readings of 10.0 and then 12.0 revolutions at times 500 and 502 give 2 revolutions, and
		// 2 × 2.095 m = 4.19 m over 2 s is 2.095 m/s, so swapped fields would fail both checks.
		assertEquals(2.095, manager.speed, 1e-6);
		assertEquals(4.19, manager.distance, 1e-6);
	}

	@Test
	public void combinedSensorGivesBikeCadence() {
		connect(AntPlusManager.BIKE, DeviceType.BIKE_SPDCAD, 404);
		// the speed-only request failed; its retry as combined opened a cadence handle too
		AntPlusBikeCadencePcc.feedCadence(404, new BigDecimal("91.6"));
		// 91.6 rpm is stored as 91, which means the value is cut rather than rounded.
		assertEquals(91, manager.cadence);
	}

	@Test
	public void lostSensorGoesBackToWaiting() {
		connect(AntPlusManager.HEART_RATE, DeviceType.HEARTRATE, 101);
		AntPluginPcc.removeSensor(101);
		assertEquals(AntPlusManager.WAITING, manager.connectionStates[AntPlusManager.HEART_RATE]);
		AntPlusHeartRatePcc.feedHeartRate(101, 150);
		// The reading fed after the loss leaves heartRate at 0, so the lost sensor's handle no
		// longer delivers.
		assertEquals(0, manager.heartRate);
	}

	@Test
	public void strapChosenWhileAnyStrapConnectsGoesBackToWaitingWhenLost() {
		AntPluginPcc.addSensor(DeviceType.HEARTRATE, 101, "sensor 101");
		// no strap saved yet: the recording start asks for any strap, then the user picks 101
		manager.connectSaved(AntPlusManager.HEART_RATE);
		// The explicit connect is issued before the looper is idled, while the any-strap request
		// is still pending.
		manager.connect(AntPlusManager.HEART_RATE, 101, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(AntPlusManager.CONNECTED, manager.connectionStates[AntPlusManager.HEART_RATE]);
		AntPluginPcc.removeSensor(101);
		assertEquals(AntPlusManager.WAITING, manager.connectionStates[AntPlusManager.HEART_RATE]);
	}
}
