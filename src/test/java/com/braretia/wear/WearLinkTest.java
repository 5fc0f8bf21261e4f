/*
 * Builds the phone's WearManager inside the same Robolectric application that hosts the watch
 * side, and idles the main looper after each step so the link's posted work runs. It checks that
 * the first service started is SensorService, with the startTime sent and a positive currentTime.
 * It then counts STOPPED broadcasts before and after shutdown.
 */
package com.braretia.wear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.braretia.android.manager.WearManager;

/**
 * The phone-watch link as the program joins it: the workout item that the phone's WearManager puts
 * reaches the watch's WearDataService, which starts the heart-rate SensorService with the phone's
 * times; deleting the items on shutdown makes the watch broadcast STOPPED.
 */
@RunWith(RobolectricTestRunner.class)
public class WearLinkTest {

	@Test
	public void workoutItemFromPhoneStartsWatchSensorAndShutdownStopsIt() {
		Application app = RuntimeEnvironment.getApplication();
		WearManager phone = new WearManager(app);
		shadowOf(Looper.getMainLooper()).idle();

		phone.sendWorkoutData(0, 1200.0, 300, 4.0, 5.5, 3.8, 90, 140, 180, 75, 5000L);
		shadowOf(Looper.getMainLooper()).idle();

		// The oldest recorded start; Robolectric records it without running the service.
		Intent started = shadowOf(app).getNextStartedService();
		assertNotNull("watch WearDataService started no service", started);
		assertEquals(SensorService.class.getName(), started.getComponent().getClassName());
		// 5000 is the last argument given to sendWorkoutData, so it reaches the watch's intent
		// unchanged.
		assertEquals(5000L, started.getLongExtra("startTime", 0));
		assertTrue(started.getLongExtra("currentTime", 0) > 0);

		// Zero before shutdown shows that the broadcast comes from shutdown and not from the
		// workout item.
		assertEquals(0, stoppedBroadcasts(app));
		phone.shutdown();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, stoppedBroadcasts(app));
	}

	private static int stoppedBroadcasts(Application app) {
		// Counts every broadcast the app has sent so far, so each repeated STOPPED broadcast adds
		// one.
		int count = 0;
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			if ("com.braretia.STOPPED".equals(intent.getAction())) {
				count++;
			}
		}
		return count;
	}
}
