/*
 * Stands in for the Android system around the recording screens and service. Tests open screens
 * with open(), which keeps every controller so end() can pause them afterwards. startService and
 * next pick up the intents the app starts and turn them into a running AppService or the next
 * intent to open. fix pushes GPS fixes one second apart while advancing the main looper by the
 * same second. await, drain and the static dialog helpers let background threads catch up by
 * sleeping in real time while idling the main looper. Every test that builds a Recorder must call
 * end() so threads and the static pendingFixes queue do not carry over.
 */
package com.braretia.android.ui.activity.record;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.braretia.android.manager.PositionManager;
import com.braretia.server.LoopbackServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Plays the system's part around a recording: starts the service that ServiceStartTask asks for,
 * opens the activities the screens start, feeds GPS fixes through the LocationManager shadow, and
 * waits for the app's own threads (service start task, poll thread) while running the main looper.
 */
public class Recorder {

	public final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The LocationManager whose shadow receives the simulated fixes; the constructor enables its
	 * GPS provider.
	 */
	public final LocationManager gps = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
	/**
	 * Set by startService and read by tests and by end(); it stays null when no test asks for the
	 * service.
	 */
	public ServiceController<AppService> service;
	/**
	 * Every controller opened through open(), kept so end() can pause them.
	 */
	private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();
	/**
	 * Starts at the wall clock and grows by exactly 1000 ms per fix, so fix times always increase
	 * by one second.
	 */
	private long fixTime = System.currentTimeMillis();

	public Recorder() throws Exception {
		LoopbackServer.shared();
		// a device has been up for a while (GPS errors are held back for 2 minutes after boot)
		ShadowSystemClock.advanceBy(Duration.ofHours(1));
		shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// pendingFixes is static, so fixes a previous test left behind are dropped before this one
		// feeds its own.
		PositionManager.pendingFixes.clear();
	}

	/** Runs the main looper (advancing the clock with it) until the condition holds. */
	public static void await(String what, Callable<Boolean> condition) throws Exception {
		// At most 400 rounds of 10 ms real sleep plus 10 ms of looper time, about 4 s of each,
		// before the wait fails.
		for (int i = 0; i < 400; i++) {
			if (condition.call()) {
				return;
			}
			// The real sleep gives the app's own threads time to run; the looper idle then runs
			// whatever they posted to the main thread.
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
		fail("timed out waiting for " + what);
	}

	/** Starts the recording service as the system does when the start task asks for it. */
	public AppService startService() throws Exception {
		final Intent[] request = new Intent[1];
		await("the service start", new Callable<Boolean>() {
			public Boolean call() {
				// Drains every started-service intent and keeps the last one aimed at AppService;
				// others, such as a service the watch support starts, are consumed and ignored.
				for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
					if (i.getComponent().getClassName().equals(AppService.class.getName())) {
						request[0] = i;
					}
				}
				return request[0] != null;
			}
		});
		// Flags 0 and start id 1 are passed to onStartCommand, as for a first start.
		service = Robolectric.buildService(AppService.class, request[0]).create().startCommand(0, 1);
		return service.get();
	}

	/** The next activity that the given screen (or, for null, a service) starts. */
	public Intent next(final Activity from) throws Exception {
		final Intent[] started = new Intent[1];
		await("a started activity", new Callable<Boolean>() {
			public Boolean call() {
				// A null screen reads the application's started activities, where a service's
				// startActivity lands.
				started[0] = from != null ? shadowOf(from).getNextStartedActivity() : shadowOf(app).getNextStartedActivity();
				return started[0] != null;
			}
		});
		return started[0];
	}

	public <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup() takes the activity through create, start and resume, so its views and fragments
		// exist on return.
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		screens.add(controller);
		return controller.get();
	}

	/** One GPS fix a second after the last one. */
	public void fix(double latitude, double longitude, float speed) {
		// Advances the fix time before use, so the first fix is one second after the Recorder was
		// built.
		fixTime += 1000;
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setAltitude(100);
		location.setAccuracy(5);
		location.setSpeed(speed);
		location.setTime(fixTime);
		// Elapsed time comes from the shadow clock, which the constructor moved an hour past boot.
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(gps).simulateLocation(location);
		// One second of looper time per fix keeps the main thread's clock in step with the fix
		// times.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Waits for the poll thread to take the queued fixes. */
	public void drain() throws Exception {
		await("the queued fixes to be taken", new Callable<Boolean>() {
			public Boolean call() {
				// The queue empties as soon as the poll thread takes the fixes, before it has
				// processed them.
				return PositionManager.pendingFixes.isEmpty();
			}
		});
		// Gives the poll thread time to finish the fixes it just took.
		Thread.sleep(100);
	}

	/** Back key on the dashboard, then the given button of the finish dialog. */
	public static void finishDialog(DashboardActivity dashboard, int button) {
		dashboard.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Fails here if the back key did not show a dialog.
		assertNotNull(dialog);
		dialog.getButton(button).performClick();
		// Runs the work the button click posted to the main thread.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void finishWorkout(DashboardActivity dashboard) {
		finishDialog(dashboard, DialogInterface.BUTTON_POSITIVE);
	}

	/** Stops what a test left running: the screens' refresh threads and the service's threads. */
	public void end() {
		for (ActivityController<?> screen : screens) {
			try {
				// Pausing stops the screens' refresh threads; a screen already paused throws, and
				// that is ignored.
				screen.pause();
			} catch (RuntimeException alreadyPaused) {
			}
		}
		// A service whose state is already 5, as after the search screen quits, is left as it is;
		// otherwise it is set to 4 and then 5 before it is destroyed.
		if (service != null && service.get().getState() != 5) {
			service.get().setState(4);
			service.get().setState(5);
		}
		if (service != null) {
			service.destroy();
		}
		PositionManager.pendingFixes.clear();
	}
}
