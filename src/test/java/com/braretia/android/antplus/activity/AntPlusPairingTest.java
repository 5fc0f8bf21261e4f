/*
 * Runs the pairing screens against simulated in-range sensors. Turning on enableToggle starts the
 * scan, and the sensor it finds appears in devices and in the adapter's row. Clicking that row's
 * connect button stores the sensor through PreferenceStore and connects it. Sensors added by a
 * test are removed afterwards so none stays in range for later tests.
 */
package com.braretia.android.antplus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.braretia.android.PreferenceStore;
import com.braretia.android.antplus.AntPlusManager;
import com.braretia.android.ui.activity.pro.R;
import com.dsi.ant.plugins.antplus.pcc.defines.DeviceType;
import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Pairing an ANT+ sensor: the scan lists the sensors in range, and Connect saves the chosen one and
 * connects it.
 */
@RunWith(RobolectricTestRunner.class)
public class AntPlusPairingTest {

	@After
	public void takeSensorsOutOfRange() {
		AntPluginPcc.removeSensor(555);
		AntPluginPcc.removeSensor(666);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Idling after the toggle lets the scan results posted to the main looper fill devices. Idling
	 * after the click lets the connection complete before the caller checks connectionState.
	 */
	private static void scanAndConnectFirst(AntPlusActivity activity) {
		activity.enableToggle.setChecked(true);
		idle();
		assertEquals(1, activity.devices.size());
		activity.adapter.getView(0, null, null).findViewById(R.id.connectDevice).performClick();
		idle();
	}

	@Test
	public void heartRateStrapIsFoundSavedAndConnected() {
		AntPluginPcc.addSensor(DeviceType.HEARTRATE, 555, "HRM 555");
		ActivityController<HeartRateActivity> controller = Robolectric.buildActivity(HeartRateActivity.class).setup();
		HeartRateActivity activity = controller.get();
		scanAndConnectFirst(activity);
		assertEquals(555, PreferenceStore.getAntPlusDeviceNumber(activity, AntPlusManager.HEART_RATE));
		assertEquals("HRM 555", PreferenceStore.getAntPlusDeviceName(activity, AntPlusManager.HEART_RATE));
		assertEquals(AntPlusManager.CONNECTED, activity.connectionState);
		// connecting stopped the scan
		assertFalse(activity.enableToggle.isChecked());
		// Ends the activity's lifecycle before the @After method takes the sensor out of range.
		controller.pause().stop().destroy();
	}

	@Test
	public void combinedBikeSensorIsSavedAsCombined() {
		AntPluginPcc.addSensor(DeviceType.BIKE_SPDCAD, 666, "S+C 666");
		ActivityController<BikeActivity> controller = Robolectric.buildActivity(BikeActivity.class).setup();
		BikeActivity activity = controller.get();
		scanAndConnectFirst(activity);
		assertEquals(666, PreferenceStore.getAntPlusDeviceNumber(activity, AntPlusManager.BIKE));
		// The combined flag is checked as well as the number, since a BIKE_SPDCAD sensor must be
		// told apart from a speed-only one.
		assertTrue(PreferenceStore.isAntPlusCombinedSensor(activity, AntPlusManager.BIKE));
		assertEquals(AntPlusManager.CONNECTED, activity.connectionState);
		controller.pause().stop().destroy();
	}
}
