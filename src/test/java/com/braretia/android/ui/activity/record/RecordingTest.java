/*
 * End-to-end Robolectric tests of recording a workout through the app's screens: the home start
 * pager, the profile screen whose save button starts AppService, the dashboard and the GPS search
 * screen. Each test creates a Recorder, which it uses to open activities, take the intents they
 * start, start the service, feed GPS fixes and wait on conditions; the After method ends it. Fixes
 * pass through the service's PositionManager into its TrackManager. The tests poll that manager's
 * counters and track with Recorder.await or MainLooper.until. Some tests also reload the stored
 * Track, query the loopback server, or read shadow notifications and dialogs.
 */
package com.braretia.android.ui.activity.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.braretia.android.PreferenceStore;
import com.braretia.android.antplus.AntPlusManager;
import com.braretia.android.database.DatabaseManager;
import com.braretia.android.database.IntervalPlanTable;
import com.braretia.android.database.TrainingIntervalDao;
import com.braretia.android.geo.Track;
import com.braretia.android.geo.TrackManager;
import com.braretia.android.manager.PositionManager;
import com.braretia.android.ui.MainLooper;
import com.braretia.android.ui.activity.DemoActivity;
import com.braretia.android.ui.activity.StartFragment;
import com.braretia.android.ui.activity.StartUpActivity;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.android.ui.activity.record.fragment.DashFragment;
import com.braretia.android.ui.activity.record.fragment.DashboardValueFormatter;
import com.braretia.android.ui.activity.record.fragment.TrainingFragment;
import com.braretia.android.workout.IntervalPlan;
import com.braretia.android.workout.point.PlanPoint;
import com.braretia.geo.model.Distance;
import com.braretia.server.LoopbackServer;
import com.braretia.server.ServerReports;
import com.braretia.server.StandInServer;
import com.braretia.wear.SensorService;
import com.dsi.ant.plugins.antplus.pcc.AntPlusHeartRatePcc;
import com.dsi.ant.plugins.antplus.pcc.AntPlusStrideSdmPcc;
import com.dsi.ant.plugins.antplus.pcc.defines.DeviceType;
import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.concurrent.Callable;

/** Recording a workout, driven from the screens the app starts it from. */
@RunWith(RobolectricTestRunner.class)
public class RecordingTest {

	private Recorder rec;

	@After
	public void tearDown() {
		// Every test assigns rec before anything else, so this always has a Recorder to end.
		rec.end();
	}

	static <T extends Fragment> T page(FragmentActivity activity, Class<T> type) {
		// Returns the first attached fragment of the given type, or null when none is attached.
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				return type.cast(fragment);
			}
		}
		return null;
	}

	static String shown(Fragment page, int id) {
		return shown(page.getView().findViewById(id));
	}

	static String shown(Activity screen, int id) {
		return shown(screen.findViewById(id));
	}

	private static String shown(View switcher) {
		// Dashboard values are TextSwitchers, and the text on screen is in the switcher's current
		// child TextView.
		return ((TextView) ((TextSwitcher) switcher).getCurrentView()).getText().toString();
	}

	@Test
	public void gpsWorkoutFromTheHomeScreenIsShownStoredAndFinished() throws Exception {
		rec = new Recorder();
		StartUpActivity home = rec.open(StartUpActivity.class, null);
		StartFragment startPage = page(home, StartFragment.class);
		// The first pager page carries dash argument 0, the layout this workout starts with.
		assertEquals(0, startPage.getArguments().getInt("dash"));
		startPage.getView().findViewById(R.id.startButton).performClick();

		ProfileActivity profile = rec.open(ProfileActivity.class, rec.next(home));
		profile.findViewById(R.id.save).performClick();
		AppService service = rec.startService();
		// The running recording holds foreground notification 1.
		assertEquals(1, shadowOf(service).getLastForegroundNotificationId());
		// a second start command keeps the recording that runs
		TrackManager running = service.getTrackManager();
		rec.service.startCommand(0, 2);
		// Reference identity shows that the second start command did not replace the TrackManager.
		assertTrue(running == service.getTrackManager());
		DashboardActivity dashboard = rec.open(DashboardActivity.class, rec.next(profile));
		assertTrue(profile.isFinishing());
		// no fix yet: the GPS search screen opens over the dashboard
		Intent searchIntent = rec.next(dashboard);
		assertEquals(SearchActivity.class.getName(), searchIntent.getComponent().getClassName());
		final SearchActivity search = rec.open(SearchActivity.class, searchIntent);

		for (int i = 0; i < 12; i++) {
			// Each fix is 0.00003 degrees of latitude, about 3.3 m, north of the last one,
			// matching the 3.3 m/s speed.
			rec.fix(51.0 + i * 0.00003, 0.0, 3.3f);
		}
		// auto start: the search screen closes once a fix came in
		Recorder.await("the search to close", new Callable<Boolean>() {
			public Boolean call() {
				return search.isFinishing();
			}
		});
		rec.drain();
		final TrackManager manager = service.getTrackManager();
		final DashFragment dash = page(dashboard, DashFragment.class);
		Recorder.await("the distance on the dashboard", new Callable<Boolean>() {
			public Boolean call() {
				String distance = Distance.formatDistanceWithSuffix(manager.getTotalDistance(), manager.getLapIndexCount(), false);
				// Requires more than 20 m, and that the dashboard shows exactly the text the
				// distance formatter gives for the current total.
				return manager.getTotalDistance() > 20 && distance.equals(shown(dash, R.id.item1));
			}
		});

		final long id = manager.getTrack().getId();
		// The id and point count are read before finishing, because the stored track is compared
		// with them after the service has stopped.
		final int points = manager.pointCount;
		// Finishing leads the dashboard back to StartUpActivity and has the service stop itself.
		Recorder.finishWorkout(dashboard);
		assertEquals(StartUpActivity.class.getName(), rec.next(dashboard).getComponent().getClassName());
		assertTrue(dashboard.isFinishing());
		assertTrue(shadowOf(service).isStoppedBySelf());
		// the poll thread writes the last points when it ends
		final DatabaseManager db = new DatabaseManager(rec.app).open();
		Recorder.await("the stored track", new Callable<Boolean>() {
			public Boolean call() {
				return Track.loadTrack(db, id).getFixCount() == points;
			}
		});
		// The stored distance matches the manager's total within half a metre.
		assertEquals(manager.getTotalDistance(), Track.loadTrack(db, id).getDistance(), 0.5);
	}

	/** The profile screen's save button, the service it starts and the dashboard it opens. */
	private DashboardActivity record(Intent profileIntent) throws Exception {
		ProfileActivity profile = rec.open(ProfileActivity.class, profileIntent);
		profile.findViewById(R.id.save).performClick();
		rec.startService();
		return rec.open(DashboardActivity.class, rec.next(profile));
	}

	private Intent newProfile() {
		return new Intent(rec.app, ProfileActivity.class).putExtra("live", false).putExtra("training", true);
	}

	@Test
	public void aLiveWorkoutSendsItsPointsAndFinishesOnceTheyAreSent() throws Exception {
		rec = new Recorder();
		final StandInServer server = LoopbackServer.shared();
		// A new account name on each run keeps sessions on the shared loopback server apart.
		PreferenceStore.saveCredentials(LoopbackServer.signUp("live" + System.nanoTime()), rec.app);
		// the live start sits behind the pro gate: its profile screen is started directly
		final DashboardActivity dashboard = record(new Intent(rec.app, ProfileActivity.class).putExtra("live", true));
		// The session id is the key under which the server reports this recording.
		final String sid = rec.service.get().getSessionId();
		final TrackManager manager = rec.service.get().getTrackManager();
		for (int i = 0; i < 25; i++) {
			// 3 / 111195 degrees of latitude is 3 m, one step per fix at 3 m/s.
			rec.fix(51.0 + i * 3 / 111195.0, 0.0, 3f);
		}
		rec.drain();
		// Waits until the server's session reports exactly as many points as the manager has
		// recorded, with at least one recorded.
		assertTrue(MainLooper.until(() -> ServerReports.session(server, sid) != null && manager.pointCount > 0
				&& ServerReports.session(server, sid).get("points").equals("" + manager.pointCount)));
		assertEquals(manager.getTotalDistance(), Double.parseDouble(ServerReports.session(server, sid).get("distance")), 1);

		// The dashboard finishes only once the points are sent, so its finishing is awaited and
		// not asserted at once.
		Recorder.finishWorkout(dashboard);
		assertTrue(MainLooper.until(() -> dashboard.isFinishing()));
		assertEquals(StartUpActivity.class.getName(), rec.next(dashboard).getComponent().getClassName());
	}

	@Test
	public void withoutAutoStartTheCountdownStartsTheRecording() throws Exception {
		rec = new Recorder();
		// With autoStart off, the search screen stays open when fixes arrive; the countdown is set
		// to 10 s.
		PreferenceStore.getDefaultPrefs(rec.app).edit().putBoolean("autoStart", false).putString("countdown", "10s").commit();
		DashboardActivity dashboard = record(newProfile());
		final SearchActivity search = rec.open(SearchActivity.class, rec.next(dashboard));
		final TrackManager manager = rec.service.get().getTrackManager();
		for (int i = 0; i < 3; i++) {
			// Fixes about 22 m apart at 20 m/s.
			rec.fix(51.0 + i * 0.0002, 0.0, 20f);
		}
		Recorder.await("the start button", new Callable<Boolean>() {
			public Boolean call() {
				return search.findViewById(R.id.startNow).isEnabled();
			}
		});
		assertFalse(search.isFinishing());
		// Until the button is pressed nothing is recorded, even with fixes coming in.
		assertEquals(0, manager.pointCount);

		search.findViewById(R.id.startNow).performClick();
		// Pressing start shows the countdown's first value.
		assertEquals("10", shown(search, R.id.countdown));
		// fixes during the countdown are not recorded
		rec.fix(51.001, 0.0, 20f);
		rec.fix(51.0012, 0.0, 20f);
		rec.drain();
		// Advances the main looper 9 s, after which the search screen has closed and the manager
		// has started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
		assertTrue(search.isFinishing());
		assertTrue(manager.started);
		// Fixes after the countdown. The first recorded point must lie north of 51.0011, beyond
		// the fixes sent before the button was pressed.
		rec.fix(51.0014, 0.0, 20f);
		rec.fix(51.0016, 0.0, 20f);
		Recorder.await("recorded points", new Callable<Boolean>() {
			public Boolean call() {
				return manager.pointCount > 0;
			}
		});
		// the track starts after the countdown
		assertTrue(manager.firstPoint.getLatitude() > 51.0011);
	}

	@Test
	public void quittingTheSearchStopsTheServiceAndReturnsHome() throws Exception {
		rec = new Recorder();
		DashboardActivity dashboard = record(newProfile());
		Intent searchIntent = rec.next(dashboard);
		SearchActivity search = rec.open(SearchActivity.class, searchIntent);
		// Back on the search screen asks whether to quit, and the positive button confirms.
		search.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog quit = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(search.getString(R.string.no_signal_warning), shadowOf(quit).getMessage().toString());
		quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(search.isFinishing());
		// State 5 and result code 100 are what the dashboard receives below.
		assertEquals(5, rec.service.get().getState());
		assertEquals(100, shadowOf(search).getResultCode());
		// Delivers the search result to the dashboard by hand; the dashboard then goes home and
		// finishes.
		shadowOf(dashboard).receiveResult(searchIntent, 100, null);
		assertEquals(StartUpActivity.class.getName(), rec.next(dashboard).getComponent().getClassName());
		assertTrue(dashboard.isFinishing());
	}

	@Test
	public void pauseFromTheFinishDialogHoldsTheFixesBack() throws Exception {
		rec = new Recorder();
		DashboardActivity dashboard = record(newProfile());
		final TrackManager manager = rec.service.get().getTrackManager();
		rec.fix(51.0, 0.0, 3f);
		// 20 s on, the first fix alone starts the track
		ShadowSystemClock.advanceBy(Duration.ofSeconds(21));
		// Both a counted raw fix and a Track are needed before the pause, so the elapsed time has
		// a value to hold.
		Recorder.await("the first fix's point", new Callable<Boolean>() {
			public Boolean call() {
				return manager.rawFixCount == 1 && manager.getTrack() != null;
			}
		});

		// The finish dialog's neutral button pauses the recording, after which the position
		// manager reports state 3.
		Recorder.finishDialog(dashboard, DialogInterface.BUTTON_NEUTRAL);
		assertEquals(3, rec.service.get().getPositionManager().getState());
		int elapsed = manager.getElapsedSeconds();
		ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
		rec.fix(51.0001, 0.0, 3f);
		rec.fix(51.0002, 0.0, 3f);
		rec.drain();
		// Fixes during the pause are dropped: the raw count stays at 1, and the elapsed time does
		// not grow over the paused minute.
		assertEquals(1, manager.rawFixCount);
		assertEquals(elapsed, manager.getElapsedSeconds());

		// the dialog now offers to resume
		dashboard.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// After a pause, the same neutral button reads resume.
		assertEquals(dashboard.getString(R.string.resume), dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// the clock goes on from where the pause held it
		assertEquals(elapsed, manager.getElapsedSeconds());
		rec.fix(51.0003, 0.0, 3f);
		Recorder.await("a fix after the pause", new Callable<Boolean>() {
			public Boolean call() {
				return manager.rawFixCount >= 2;
			}
		});
	}

	@Test
	public void indoorWorkoutRecordsTheAntPlusSensorsWithoutMapOrSearch() throws Exception {
		rec = new Recorder();
		PreferenceStore.getDefaultPrefs(rec.app).edit().putBoolean("useAntPlusHeartRate", true)
				.putBoolean("useAntPlusFootpod", true).commit();
		PreferenceStore.setAntPlusDeviceNumber(rec.app, 11, AntPlusManager.HEART_RATE);
		PreferenceStore.setAntPlusDeviceNumber(rec.app, 22, AntPlusManager.FOOTPOD);
		AntPluginPcc.addSensor(DeviceType.HEARTRATE, 11, "belt");
		AntPluginPcc.addSensor(DeviceType.STRIDE_SDM, 22, "footpod");
		try {
			StartUpActivity home = rec.open(StartUpActivity.class, null);
			// page 2 of the start pager: heart rate only
			((ViewPager) home.findViewById(R.id.activityStartPager)).setCurrentItem(2);
			shadowOf(Looper.getMainLooper()).idle();
			StartFragment startPage = null;
			for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
				// Several StartFragment pages are attached; the one with dash 2 is the
				// heart-rate-only page selected above.
				if (fragment instanceof StartFragment && fragment.getArguments().getInt("dash") == 2) {
					startPage = (StartFragment) fragment;
				}
			}
			startPage.getView().findViewById(R.id.startButton).performClick();
			DashboardActivity dashboard = record(rec.next(home));
			// The indoor dashboard has three pages.
			assertEquals(3, ((ViewPager) dashboard.findViewById(R.id.pager)).getAdapter().getCount());
			shadowOf(Looper.getMainLooper()).idle();
			// No started activity: indoors the GPS search screen is not opened.
			assertNull(shadowOf(dashboard).getNextStartedActivity());

			// the sensors' readings carry the wall-clock time, a second apart
			for (int i = 1; i <= 3; i++) {
				AntPlusStrideSdmPcc.feedStride(22, new BigDecimal("3.0"), new BigDecimal("85"), new BigDecimal(10 * i - 10));
				AntPlusHeartRatePcc.feedHeartRate(11, 130 + i);
				// Just over a second between rounds, so each reading gets a new wall-clock second.
				Thread.sleep(1010);
			}
			final TrackManager manager = rec.service.get().getTrackManager();
			Recorder.await("the sensor distance", new Callable<Boolean>() {
				public Boolean call() {
					return manager.getTotalDistance() > 0;
				}
			});
			// 133 is the last rate fed, 130 + 3. The three stride readings give three points, and
			// hasFlagOne is set on this indoor track.
			assertEquals(133, manager.getHeartRate());
			assertEquals(3, manager.pointCount);
			assertTrue(manager.getTrack().hasFlagOne());
			// the once-a-second save (plan, voice, watch) runs indoors too: the watch gets the workout
			Recorder.await("the workout on the watch", new Callable<Boolean>() {
				public Boolean call() {
					// Takes the next started service until SensorService appears.
					Intent started = shadowOf(rec.app).getNextStartedService();
					return started != null && started.getComponent().getClassName().equals(SensorService.class.getName());
				}
			});
		} finally {
			// The sensors are registered through static calls, so they are removed even when the
			// test fails.
			AntPluginPcc.removeSensor(11);
			AntPluginPcc.removeSensor(22);
		}
	}

	@Test
	public void demoModeRecordsSimulatedFixes() throws Exception {
		rec = new Recorder();
		DemoActivity demo = rec.open(DemoActivity.class, null);
		demo.findViewById(R.id.startDemoMode).performClick();
		AppService service = rec.startService();
		DashboardActivity dashboard = rec.open(DashboardActivity.class, rec.next(demo));
		final TrackManager manager = service.getTrackManager();
		Recorder.await("a simulated fix", new Callable<Boolean>() {
			public Boolean call() {
				return manager.rawFixCount > 0;
			}
		});
		// Demo mode records as an indoor track.
		assertTrue(manager.isIndoor());
		// the action bar label cycles through the signal, "DEMO" and the battery
		TextView label = (TextView) dashboard.getSupportActionBar().getCustomView().findViewById(R.id.signalText);
		String seen = "";
		for (int i = 0; i < 3; i++) {
			// Samples the label after each of three 3 s steps and collects every text it showed.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			seen += label.getText() + " ";
		}
		assertTrue(seen, seen.contains("DEMO"));
	}

	@Test
	public void aResumedTrackIsRecordedOnUnderItsOwnProfile() throws Exception {
		rec = new Recorder();
		// an earlier indoor track of 120 m, recorded as cycling at the lakeside
		PreferenceStore.setCategory(rec.app, "Cycling");
		PreferenceStore.setLocation(rec.app, "Lakeside");
		// Built directly as an indoor track and polled once, which writes the 120 m track under
		// Cycling and Lakeside.
		TrackManager earlier = new TrackManager(rec.app, null, null, null, 0, true, false);
		long start = System.currentTimeMillis() - 60000;
		for (int i = 0; i <= 3; i++) {
			earlier.addPoint(0, 0, 0, 0, start + i * 10000, i * 40.0, 4.0, true);
		}
		earlier.pollOnce();
		int id = (int) earlier.getTrack().getId();
		PreferenceStore.setCategory(rec.app, "Running");
		// Changing the preferences afterwards shows that the resumed profile comes from the track
		// and not from the current settings.
		PreferenceStore.setLocation(rec.app, "");

		// the review screen's resume item
		ProfileActivity profile = rec.open(ProfileActivity.class, new Intent(rec.app, ProfileActivity.class).putExtra("resumeID", id));
		assertEquals("Lakeside", ((EditText) profile.findViewById(R.id.locationtext)).getText().toString());
		profile.findViewById(R.id.save).performClick();
		AppService service = rec.startService();
		rec.next(profile);

		assertEquals("Cycling", PreferenceStore.getCategory(rec.app));
		// The service continues the same track id with its stored 120 m.
		assertEquals(id, service.getTrackManager().getTrack().getId());
		assertEquals(120.0, service.getTrackManager().getTotalDistance(), 0.001);
	}

	@Test
	public void aFieldChosenOnTheDashIsKept() throws Exception {
		rec = new Recorder();
		DashboardActivity dashboard = record(newProfile());
		DashFragment dash = page(dashboard, DashFragment.class);
		dash.getView().findViewById(R.id.item2).performClick();
		AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
		// Picks the heart-rate metric for the second field.
		shadowOf(choice).clickOnItem(DashboardValueFormatter.METRIC_BPM);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		String label = ((TextView) dash.getView().findViewById(R.id.item2Label)).getText().toString();
		assertTrue(label, label.startsWith(dashboard.getString(R.string.heart_rate)));

		// A new dashboard from the same intent shows the chosen label, so the choice was stored
		// and not only set on the old view.
		DashboardActivity again = rec.open(DashboardActivity.class, dashboard.getIntent());
		DashFragment dashAgain = page(again, DashFragment.class);
		assertEquals(label, ((TextView) dashAgain.getView().findViewById(R.id.item2Label)).getText().toString());
	}

	@Test
	public void aPlanChosenOnTheTrainingPageFollowsTheWorkout() throws Exception {
		rec = new Recorder();
		DatabaseManager db = new DatabaseManager(rec.app).open();
		IntervalPlan plan = new IntervalPlan();
		plan.setName("Ladder");
		// three 30 s intervals
		plan.setMode(1);
		// The plan row is inserted before its three PlanPoint intervals are added and stored.
		plan.setScaleIndex(0);
		plan.setIntervalCount(3);
		new IntervalPlanTable(db).insert(plan);
		for (int i = 0; i < 3; i++) {
			plan.addInterval(new PlanPoint(plan));
		}
		new TrainingIntervalDao(db).insertAll(plan.getIntervals());

		DashboardActivity dashboard = record(newProfile());
		((ViewPager) dashboard.findViewById(R.id.pager)).setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		TrainingFragment training = page(dashboard, TrainingFragment.class);
		training.getView().findViewById(R.id.startTraining).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		// The label starts with the chosen plan's name.
		assertEquals("Ladder", ((TextView) training.getView().findViewById(R.id.trainingPlanLabel)).getText().toString().split(" ")[0]);

		final TrackManager manager = rec.service.get().getTrackManager();
		for (int i = 0; i < 40; i++) {
			// 40 fixes at 3.3 m/s give enough moving time for the plan to pass 30 s.
			rec.fix(51.0 + i * 0.00003, 0.0, 3.3f);
		}
		final IntervalPlan running = manager.getReportListenerA();
		Recorder.await("the plan to follow the moving time", new Callable<Boolean>() {
			public Boolean call() {
				return running.elapsedTime > 30;
			}
		});
		// Past 30 s of three 30 s intervals, the second one, index 1, is current.
		assertEquals(1, running.getIntervals().indexOf(running.currentInterval));
	}

	@Test
	public void notesProfileOrientationAndMusicFromTheDashboardMenu() throws Exception {
		rec = new Recorder();
		DashboardActivity dashboard = record(newProfile());
		final TrackManager manager = rec.service.get().getTrackManager();
		rec.fix(51.0, 0.0, 3f);
		rec.fix(51.0001, 0.0, 3f);
		Recorder.await("the track", new Callable<Boolean>() {
			public Boolean call() {
				return manager.getTrack() != null;
			}
		});
		// Takes the activity the dashboard started earlier off the queue, so the next intent taken
		// is the one the menu opens.
		shadowOf(dashboard).getNextStartedActivity();

		shadowOf(dashboard).clickMenuItem(R.id.notes);
		ActivityController<NotesActivity> notes = Robolectric.buildActivity(NotesActivity.class, rec.next(dashboard)).setup();
		((EditText) notes.get().findViewById(R.id.notestext)).setText("felt good");
		// Pausing the notes screen saves its text.
		notes.pause();

		shadowOf(dashboard).clickMenuItem(R.id.track_profile);
		ProfileActivity profile = rec.open(ProfileActivity.class, rec.next(dashboard));
		((EditText) profile.findViewById(R.id.locationtext)).setText("Park");
		profile.findViewById(R.id.save).performClick();
		assertEquals(DashboardActivity.class.getName(), rec.next(profile).getComponent().getClassName());
		assertTrue(profile.isFinishing());

		DatabaseManager db = new DatabaseManager(rec.app).open();
		Track stored = Track.loadTrack(db, manager.getTrack().getId());
		db.close();
		assertEquals("felt good", stored.getNotesText());
		// getNotesText holds the notes screen's text, and getNotes holds the profile's location
		// field.
		assertEquals("Park", stored.getNotes());

		shadowOf(dashboard).clickMenuItem(R.id.orientation);
		// Item 2 of the orientation choice is landscape, which is both stored and applied to the
		// dashboard.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
		assertEquals("landscape", PreferenceStore.getOrientation(rec.app));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, dashboard.getRequestedOrientation());

		shadowOf(dashboard).clickMenuItem(R.id.music);
		assertEquals("android.intent.action.MUSIC_PLAYER", rec.next(dashboard).getAction());
	}

	@Test
	public void fixesFasterThan100MetresASecondRaiseTheGpsWarning() throws Exception {
		rec = new Recorder();
		DashboardActivity dashboard = record(newProfile());
		// 1.1 km a second
		for (int i = 0; i < 6; i++) {
			// Each fix is 0.01 degrees, about 1.1 km, from the last at 1100 m/s, far above the 100
			// m/s limit.
			rec.fix(51.0 + i * 0.01, 0.0, 1100f);
		}
		final PositionManager positions = rec.service.get().getPositionManager();
		final NotificationManager notifications = (NotificationManager) rec.app.getSystemService(Context.NOTIFICATION_SERVICE);
		Recorder.await("the GPS error notification", new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(notifications).getNotification(2) != null;
			}
		});
		// The insistent notification 2 goes with errorCode 1.
		assertEquals(1, positions.errorCode);
		assertTrue((shadowOf(notifications).getNotification(2).flags & Notification.FLAG_INSISTENT) != 0);

		// Three more seconds on the main looper bring up the warning dialog over the dashboard.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(dashboard.getString(R.string.possible_gps_error), shadowOf(warning).getTitle().toString());
		warning.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The negative button requests a stop of positioning and cancels notification 2.
		assertTrue(positions.stopRequested);
		assertNull(shadowOf(notifications).getNotification(2));
	}
}
