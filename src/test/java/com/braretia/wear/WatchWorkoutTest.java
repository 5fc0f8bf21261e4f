/*
 * Each test first runs startFromTheWatch. It opens the watch MainActivity under the watch
 * qualifier, taps Start, and brings up the service the tap asks for. It then opens the phone's
 * DashboardActivity under the port qualifier and feeds six fixes through Recorder until the watch
 * shows a distance. watchSensor then builds the SensorService that the watch asked to start; its
 * foreground notification carries the actions the tests inspect. Recorder holds the shared
 * application and is ended after every test.
 */
package com.braretia.wear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.TextView;

import com.braretia.android.geo.TrackManager;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.android.ui.activity.record.AppService;
import com.braretia.android.ui.activity.record.DashboardActivity;
import com.braretia.android.ui.activity.record.Recorder;
import com.braretia.net.http.Distance;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.concurrent.Callable;

/**
 * The three flows between the watch and the phone, both apps in one process joined by the data
 * layer stand-in: start from the watch, its heart rate on the phone, stop from the watch.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchWorkoutTest {

	/**
	 * Set by startFromTheWatch, which every test calls first, since tearDown calls end() on it.
	 */
	private Recorder rec;
	private MainActivity watch;
	private DashboardActivity phone;
	private AppService service;

	@After
	public void tearDown() {
		rec.end();
	}

	/** Taps Start on the watch's first page and records a few fixes on the phone it starts. */
	private void startFromTheWatch() throws Exception {
		rec = new Recorder();
		// The qualifier in force when an activity opens picks its resources, so it is watch for
		// the watch activity and switched to port before the phone dashboard opens.
		RuntimeEnvironment.setQualifiers("watch");
		watch = rec.open(MainActivity.class, null);
		shadowOf(Looper.getMainLooper()).idle();
		watch.findViewById(R.id.startButton).performClick();
		service = rec.startService();
		RuntimeEnvironment.setQualifiers("port");
		phone = rec.open(DashboardActivity.class, rec.next(null));
		// Six fixes step north by 0.0001 degrees, from 51.0000 to 51.0005, so the phone has
		// distance to measure and pass on.
		for (int i = 0; i < 6; i++) {
			rec.fix(51.0 + i * 0.0001, 0.0, 11f);
		}
		// The watch's own state holding a positive distance shows that the phone's workout data
		// crossed the link.
		Recorder.await("the workout on the watch", new Callable<Boolean>() {
			public Boolean call() {
				return watch.state.getDistance() > 0;
			}
		});
	}

	/** The heart-rate service that the workout item starts on the watch. */
	private ServiceController<SensorService> watchSensor() {
		Intent start = null;
		// Drains every started-service intent and keeps the last one aimed at SensorService, so
		// later getNextStartedService calls see only newer starts; if none matches, start stays
		// null.
		for (Intent i = shadowOf(rec.app).getNextStartedService(); i != null; i = shadowOf(rec.app).getNextStartedService()) {
			if (i.getComponent().getClassName().equals(SensorService.class.getName())) {
				start = i;
			}
		}
		// Robolectric records a startService call without running the service, so it is created
		// and given onStartCommand (flags 0, start id 1) here by hand.
		return Robolectric.buildService(SensorService.class, start).create().startCommand(0, 1);
	}

	@Test
	public void startFromTheWatchRecordsOnThePhoneAndShowsItOnTheWatch() throws Exception {
		startFromTheWatch();
		// The default of true makes the check fail when the extra is missing, so it proves the
		// watch asked for an outdoor workout.
		assertFalse(phone.getIntent().getBooleanExtra("indoor", true));
		assertFalse(service.isLive());

		final TrackManager manager = service.getTrackManager();
		final TextView distance = (TextView) watch.findViewById(R.id.item2);
		// The phone's distance is formatted the way the phone formats it, and the wait ends only
		// when it is over 20 and the watch's second item shows exactly that text.
		Recorder.await("the phone's distance on the watch", new Callable<Boolean>() {
			public Boolean call() {
				String phoneDistance = Distance.formatByUnit(manager.getTotalDistance(), manager.getLapIndexCount(), false);
				return manager.getTotalDistance() > 20 && phoneDistance.equals(distance.getText().toString());
			}
		});
		Notification sensorNotification = shadowOf(watchSensor().get()).getLastForegroundNotification();
		// The stop test later fires the second of these two actions.
		assertEquals(2, new Notification.WearableExtender(sensorNotification).getActions().size());
	}

	@Test
	public void theWatchHeartRateReachesThePhone() throws Exception {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// The heart-rate sensor is added before the workout starts, so getDefaultSensor below can
		// find it.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_HEART_RATE));
		startFromTheWatch();
		// Called for its effect only: the running SensorService is the listener that the event
		// below reaches.
		watchSensor();

		// The single value 133 must arrive unchanged in the phone's TrackManager and back in the
		// watch's state.
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(sensors.getDefaultSensor(Sensor.TYPE_HEART_RATE), new float[] { 133 }).build());
		final TrackManager manager = service.getTrackManager();
		Recorder.await("the heart rate on the phone", new Callable<Boolean>() {
			public Boolean call() {
				return manager.getHeartRate() == 133;
			}
		});
		assertEquals(133, watch.state.getHeartRate());
	}

	@Test
	public void stopFromTheWatchFinishesThePhoneWorkoutAndTheWatchDashboard() throws Exception {
		startFromTheWatch();
		Notification sensorNotification = shadowOf(watchSensor().get()).getLastForegroundNotification();
		// the notification's Stop action
		new Notification.WearableExtender(sensorNotification).getActions().get(1).actionIntent.send();
		// watchSensor already drained the earlier starts, so the next recorded start is the one
		// the Stop action caused.
		Intent stop = shadowOf(rec.app).getNextStartedService();
		assertEquals("com.braretia.STOP", stop.getAction());
		// Run by hand, since Robolectric records started services without running them.
		Robolectric.buildService(StopWorkoutService.class, stop).create().startCommand(0, 1);

		// Both the phone's dashboard and, through the link, the watch's must be finishing.
		Recorder.await("the phone to finish", new Callable<Boolean>() {
			public Boolean call() {
				return phone.isFinishing() && watch.isFinishing();
			}
		});
		assertEquals(5, service.getState());
	}
}
