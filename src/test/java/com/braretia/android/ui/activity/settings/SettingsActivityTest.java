/*
 * Drives the settings screens through the SettingsScreens helpers, tapping headers and rows and
 * answering the list and wheel dialogs as a user would. The result is then read back through
 * PreferenceStore. Several tests also start AppService as a non-live recording, before or after
 * the change, and check that the track, sensor connection or position handling inside it took up
 * the new value. Each recording is ended by stop, which sets the service state and destroys it,
 * and ANT+ sensors added to the static plugin are removed again.
 */
package com.braretia.android.ui.activity.settings;

import static com.braretia.android.ui.activity.settings.SettingsScreens.choose;
import static com.braretia.android.ui.activity.settings.SettingsScreens.ok;
import static com.braretia.android.ui.activity.settings.SettingsScreens.openHeader;
import static com.braretia.android.ui.activity.settings.SettingsScreens.tap;
import static com.braretia.android.ui.activity.settings.SettingsScreens.turn;
import static com.braretia.android.ui.activity.settings.SettingsScreens.wheels;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.math.BigDecimal;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceFragment;
import android.speech.tts.TextToSpeech;
import android.view.View;

import com.braretia.android.PreferenceStore;
import com.braretia.android.antplus.AntPlusManager;
import com.braretia.android.antplus.activity.HeartRateActivity;
import com.braretia.android.ble.BluetoothLeService;
import com.braretia.android.ble.activity.BLEDeviceActivity;
import com.braretia.android.database.DatabaseManager;
import com.braretia.android.geo.Track;
import com.braretia.android.hr.activity.HRMActivity;
import com.braretia.android.hr.activity.HeartRateHelpActivity;
import com.braretia.android.ui.activity.LanguageActivity;
import com.braretia.android.ui.activity.StartUpActivity;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.android.ui.activity.record.AppService;
import com.braretia.server.LoopbackServer;
import com.dsi.ant.plugins.antplus.pcc.AntPlusBikeSpeedDistancePcc;
import com.dsi.ant.plugins.antplus.pcc.defines.DeviceType;
import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc;

/**
 * The settings as the user changes them: each value lands under the key the rest of the app reads,
 * and the changes that a running recording takes up reach it.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	/**
	 * Builds a fresh settings activity with no intent extras, taken through its full setup.
	 */
	private static SettingsActivity settings() {
		return Robolectric.buildActivity(SettingsActivity.class).setup().get();
	}

	/**
	 * Starts AppService with live set to false, running create and one start command with flags 0
	 * and start id 1. The returned controller is the one that stop ends later.
	 */
	private static ServiceController<AppService> recording() {
		return Robolectric.buildService(AppService.class, new Intent().putExtra("live", false)).create().startCommand(0, 1);
	}

	private static void stop(ServiceController<AppService> service) {
		// finishing stops the GPS and the sensors, as the app's finish does
		service.get().setState(4);
		service.destroy();
	}

	@Test
	public void personalSettingsFromTheHomeMenuAreWhatTheAppReads() throws Exception {
		LoopbackServer.shared();
		StartUpActivity home = Robolectric.buildActivity(StartUpActivity.class).setup().get();
		shadowOf(home).clickMenuItem(R.id.settings);
		Intent opened = shadowOf(home).getNextStartedActivity();
		// The settings are built from the intent the home menu started, so the test also checks
		// that the menu reaches SettingsActivity.
		SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, opened).setup().get();
		PreferenceFragment personal = openHeader(activity, "Personal");

		// the weight wheel starts at 40 kg: 30 rows further is 70 kg
		tap(personal, "userWeight2");
		turn(wheels().get(0), 30);
		ok();
		assertEquals(70, PreferenceStore.getUserWeight(activity));

		// Karvonen makes the maximum and resting rates editable
		assertFalse(personal.findPreference("maxHeartRate").isEnabled());
		tap(personal, "useKarvonen");
		assertTrue(PreferenceStore.isUseKarvonen(activity));
		assertTrue(personal.findPreference("maxHeartRate").isEnabled());
		assertTrue(personal.findPreference("restHeartRate").isEnabled());

		tap(personal, "weekStartDay");
		// Entry 1 of the week start list stores monday.
		choose(1);
		assertEquals("monday", PreferenceStore.getWeekStartDay(activity));

		// The heart rate zones help row has no key, so it is found by its title taken from the
		// string resource.
		tap(personal, activity.getString(R.string.help_title_heart_rate_zones));
		assertEquals(HeartRateHelpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void unitsChangeReachesTheTrackBeingRecorded() {
		ServiceController<AppService> service = recording();
		// A point is added to the recording's track before the settings open. That same track is
		// later read back by its id.
		service.get().getTrackManager().addPoint(0, 0, 0, 0, System.currentTimeMillis(), 0.0, 0.0, true);
		SettingsActivity activity = settings();

		tap(openHeader(activity, "Recording"), "unitsNew");
		// Entry 2 of the units list stores nautical under profile 0. It must also set units 2 on
		// the track being recorded.
		choose(2);

		assertEquals("nautical", PreferenceStore.getUnits(activity, "0"));
		Track track = service.get().getTrackManager().getTrack();
		// The track is reloaded through a new database handle, so the check passes only if the
		// change was written, not just held in memory.
		assertEquals(2, Track.loadTrack(new DatabaseManager(activity).open(), track.getId()).getUnits());
		stop(service);
	}

	@Test
	public void chosenVoiceLanguageIsStoredAndItsVoiceOffered() {
		SettingsActivity activity = settings();
		PreferenceFragment voice = openHeader(activity, "Voice feedback");
		tap(voice, "language");
		// Choosing entry 1 stores fr and at once starts LanguageActivity with that language, which
		// is why that intent is the next one started.
		choose(1);

		assertEquals("fr", PreferenceStore.getLanguage(activity, "0"));
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(LanguageActivity.class.getName(), install.getComponent().getClassName());
		assertEquals("fr", install.getStringExtra("language"));

		// turning feedback on checks the speech data; missing data offers its install
		tap(voice, "feedback");
		Intent check = shadowOf(activity).getNextStartedActivity();
		assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.getAction());
		// The data check is answered as missing data. The activity must then start the install
		// action while feedback stays on.
		shadowOf(activity).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_DATA, null);
		assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, shadowOf(activity).getNextStartedActivity().getAction());
		assertTrue(PreferenceStore.isFeedback(activity, "0"));
	}

	@Test
	public void bluetoothSmartSwitchSendsPairingAndRecordingToBle() {
		// The Bluetooth LE feature is declared before the activity is built, so the screens are
		// set up as on a device that has it.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		SettingsActivity activity = settings();
		PreferenceFragment heartRate = openHeader(activity, "Heart rate monitor");
		String pairing = activity.getString(R.string.bluetooth_connection);

		tap(heartRate, pairing);
		assertEquals(HRMActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Before the switch, the pairing row opens HRMActivity; after it, the same row opens
		// BLEDeviceActivity.
		tap(heartRate, "bluetoothSmart");
		tap(heartRate, pairing);
		assertEquals(BLEDeviceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// with a sensor picked, the recording links it over Bluetooth LE
		PreferenceStore.setBleDeviceAddress(activity, "C0:FF:EE:00:11:22");
		BluetoothLeService ble = Robolectric.buildService(BluetoothLeService.class).create().get();
		// A bind to BluetoothLeService is answered with this service's binder, so the recording's
		// bind reaches a real service without a device.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(activity, BluetoothLeService.class), ble.onBind(null));
		ServiceController<AppService> service = recording();
		// Idling lets the bind and connection callbacks run before the recording's sensor
		// connection is inspected.
		SettingsScreens.idle();
		assertEquals("BleDeviceConnection", service.get().getTrackManager().sensorConnection.getClass().getSimpleName());
		stop(service);
	}

	@Test
	public void wheelSizeAndBikeSensorSetInAntPlusSettingsDriveTheRecordedSpeed() {
		SettingsActivity activity = settings();
		PreferenceFragment antPlus = openHeader(activity, "ANT+ sensors");
		tap(antPlus, activity.getString(R.string.ant_plus_connection));
		assertEquals(HeartRateActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// 2095 mm shows as four digit wheels; one up on the hundreds makes 2195
		tap(antPlus, "wheelCircum");
		List<View> digits = wheels();
		assertEquals(4, digits.size());
		// The digit wheels read left to right as thousands, hundreds, tens and units, so index 1
		// is the hundreds: 2095 plus 100 is 2195.
		turn(digits.get(1), 1);
		ok();
		assertEquals(2195, PreferenceStore.getWheelCircumference(activity));

		tap(antPlus, "useAntPlusBike");
		// A bike speed sensor numbered 707 is added to the plugin and stored as the bike device
		// before the recording starts, so the recording can connect to it.
		AntPluginPcc.addSensor(DeviceType.BIKE_SPD, 707, "speed 707");
		PreferenceStore.setAntPlusDeviceNumber(activity, 707, AntPlusManager.BIKE);
		ServiceController<AppService> service = recording();
		SettingsScreens.idle();
		// The speed uses the circumference saved above. With the default of 2095 mm, the same two
		// revolutions would give 2.095 instead of 2.195.
		AntPlusBikeSpeedDistancePcc.feedWheelRevolutions(707, new BigDecimal("10.0"), 500);
		AntPlusBikeSpeedDistancePcc.feedWheelRevolutions(707, new BigDecimal("12.0"), 502);
		// two turns of a 2.195 m wheel in two seconds
		assertEquals(2.195, AntPlusManager.getInstance(activity).speed, 1e-6);
		stop(service);
		// AntPlusManager is reached through getInstance and the sensor list is static, so both are
		// cleared here to keep sensor 707 out of later tests.
		AntPlusManager.getInstance(activity).disconnectAll();
		AntPluginPcc.removeSensor(707);
	}

	@Test
	public void gpsThresholdAndAltitudeOffsetReachTheRecordingWhenSettingsAreLeft() throws Exception {
		ServiceController<AppService> service = recording();
		ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
		PreferenceFragment advanced = openHeader(controller.get(), "Advanced");

		tap(advanced, "threshold");
		// Entry 0 of the threshold list is the very poor setting the fix below relies on.
		choose(0);
		// the offset wheel runs from -75 m and opens on 0 m
		tap(advanced, "altitudeOffset");
		turn(wheels().get(0), -5);
		ok();
		assertEquals(-5, PreferenceStore.getAltitudeOffset(controller.get()));
		// Pausing the activity is the moment of leaving settings, when the recording is expected
		// to take up both values.
		controller.pause();

		// a fix 150 m accurate passes the "very poor" threshold (200 m), not the default (30 m)
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setAltitude(100);
		fix.setAccuracy(150);
		fix.setTime(System.currentTimeMillis());
		service.get().getPositionManager().onLocationChanged(fix);
		// the recording's poll thread takes up queued fixes once a second
		long end = System.currentTimeMillis() + 5000;
		while (service.get().getTrackManager().getAltitudeValue() == 0 && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		// The fix's altitude of 100 plus the -5 m offset gives 95. A fix rejected by the threshold
		// would leave the value at 0, and the wait above would run out its 5 seconds.
		assertEquals(95, service.get().getTrackManager().getAltitudeValue());
		stop(service);
	}

	@Test
	public void profileOneKeepsItsOwnSettingsAndCategoriesChooseIt() {
		SettingsActivity activity = settings();
		// The Profiles header starts ProfileSelectionSettingsActivity instead of showing a
		// fragment, so the return value of openHeader is not used.
		openHeader(activity, "Profiles");
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		ProfileSelectionSettingsActivity profiles = Robolectric.buildActivity(ProfileSelectionSettingsActivity.class, chooser).setup().get();

		android.widget.ListView rows = profiles.getListView();
		// Row 1 of the profile list starts the settings editor for profile 1.
		rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
		Intent profileOne = shadowOf(profiles).getNextStartedActivity();
		Profile1Settings editor = Robolectric.buildActivity(Profile1Settings.class, profileOne).setup().get();
		tap(openHeader(editor, "Recording"), "unitsNew");
		choose(2);
		assertEquals("nautical", PreferenceStore.getUnits(activity, "1"));
		assertFalse("nautical".equals(PreferenceStore.getUnits(activity, "0")));

		// Running recorded with profile 1
		int running = -1;
		// The Running category row is found by its key rather than by a fixed position.
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			if (("categoryProfileRunning").equals(((android.preference.Preference) rows.getAdapter().getItem(i)).getKey())) {
				running = i;
			}
		}
		rows.performItemClick(rows.getAdapter().getView(running, null, rows), running, running);
		SettingsScreens.idle();
		// Entry 1 of the dialog gives Running to profile 1, which the row's summary then shows.
		choose(1);
		assertEquals("Profile 1", ((android.preference.Preference) rows.getAdapter().getItem(running)).getSummary());
		PreferenceStore.setCategory(activity, "Running");
		// With Running as the current category, profile 1's units become current, giving index 2,
		// the nautical setting chosen above.
		assertEquals(2, PreferenceStore.getCurrentUnitsIndex(activity));
	}
}
