/*
 * Robolectric tests for TrackManager. They feed it GPS fixes through PositionManager or sensor
 * points through addPoint, flush it, reload the Track from the database, and check distance,
 * durations, counts and stored profile texts. Tracks built by indoorTrack are also reopened by id,
 * to check that a resumed manager continues from the stored totals. One test drives spoken
 * feedback through Robolectric's TextToSpeech shadow.
 */
package com.braretia.android.geo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.speech.tts.TextToSpeech;

import com.braretia.android.PreferenceStore;
import com.braretia.android.database.DatabaseManager;
import com.braretia.android.manager.PositionManager;
import com.braretia.android.ui.activity.record.AppService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TrackManagerTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Builds a GPS fix on the prime meridian with fixed altitude, accuracy and speed, so that only
	 * latitude and time differ between fixes.
	 */
	private static Location fix(double latitude, long time) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(0);
		location.setAltitude(100);
		location.setAccuracy(5);
		location.setSpeed(0.7f);
		location.setTime(time);
		return location;
	}

	/**
	 * A bare Summary holding only a latitude, used as an end point for the expected geodesic
	 * distance.
	 */
	private static Summary at(double latitude) {
		Summary point = new Summary();
		point.setLatitude(latitude);
		return point;
	}

	/** Writes the pending points, then reads the track back from the database. */
	private Track stored(TrackManager manager) {
		long id = manager.getTrack().getId();
		manager.flush();
		// Loading through a new DatabaseManager checks what was written, rather than the manager's
		// in-memory totals.
		return Track.loadTrack(new DatabaseManager(context).open(), id);
	}

	/** Indoor track: sensor distances 0, 40, 80 and 120 m, 10 s apart. */
	private TrackManager indoorTrack(long start) {
		TrackManager manager = new TrackManager(context, null, null, null, 0, true, false);
		for (int i = 0; i <= 3; i++) {
			// Each point is 10 s and 40 m after the last, which matches the 4.0 m/s passed with
			// it.
			manager.addPoint(0, 0, 0, 0, start + i * 10000, i * 40.0, 4.0, true);
		}
		return manager;
	}

	@Test
	public void gpsFixesMakeATrackWithDistanceDurationAndMovingTime() {
		AppService service = Robolectric.buildService(AppService.class).create().get();
		TrackManager manager = new TrackManager(service, null, null, null, 0, false, false);
		PositionManager positions = new PositionManager(service, manager, false, false);
		manager.setPollCallback(positions);
		positions.start3();
		// 12 fixes 50 s apart, each about 33 m further north: the first two are averaged into
		// the first point, every later fix makes a point of its own
		long start = System.currentTimeMillis() - 60000;
		for (int i = 0; i < 12; i++) {
			positions.onLocationChanged(fix(51.0 + i * 0.0003, start + i * 50000));
		}
		manager.pollOnce();
		Track track = stored(manager);

		// Twelve fixes, with the first two merged into one point, leave 11.
		assertEquals(11, track.getFixCount());
		// The merged first point sits at 25 s, halfway between the fixes at 0 and 50 s. The last
		// fix is at 11 x 50 = 550 s, which gives 525 s.
		assertEquals(525, track.getElapsedSeconds());
		// 51.00015 is the mean of 51.0 and 51.0003, and 51.0033 is the latitude of the twelfth
		// fix.
		assertEquals(TrackSummary.geodesicDistance(at(51.00015), at(51.0033)), track.getDistance(), 1.0);
		// 0.67 m/s is above the 2 km/h minimum moving speed, so all of it counts as moving
		assertEquals(525, track.getSampleCount());
		assertEquals(track.getDistance(), track.getDistanceKm(), 0.01);
		// the top speed's point is stored as the start of the top speed too
		assertEquals(track.getLastPointId(), track.getMarkedPointId());
	}

	@Test
	public void profileTextsAreStoredInTheirColumns() {
		PreferenceStore.setLocation(context, "Lakeside");
		PreferenceStore.setEvent(context, "Club run");
		PreferenceStore.setTags(context, "easy");
		PreferenceStore.setNotes(context, "windy");
		TrackManager manager = new TrackManager(context, null, null, null, 0, false, false);
		manager.addPoint(51.0, 0.0, 100, 5, System.currentTimeMillis(), 0, 0, false);
		long id = manager.getTrack().getId();
		manager.flush();

		// Reads the raw row, so the check covers which column each text lands in and not only a
		// round trip through Track.
		Cursor row = new DatabaseManager(context).open().getDatabase()
				.rawQuery("select location, event, tags, notes from Track where _id = " + id, null);
		row.moveToFirst();
		assertEquals("Lakeside", row.getString(0));
		assertEquals("Club run", row.getString(1));
		assertEquals("easy", row.getString(2));
		assertEquals("windy", row.getString(3));
	}

	@Test
	public void sensorDistancesMakeTheIndoorTrack() {
		Track track = stored(indoorTrack(System.currentTimeMillis()));

		// The track runs from 0 to 120 m over 0 to 30 s. At 4 m/s every second counts as moving,
		// so the sample count equals the 30 elapsed seconds.
		assertEquals(120.0, track.getDistance(), 0.001);
		assertEquals(30, track.getElapsedSeconds());
		assertEquals(30, track.getSampleCount());
	}

	@Test
	public void aResumedTrackContinuesFromItsTotals() {
		// the device has been up for an hour
		ShadowSystemClock.advanceBy(Duration.ofHours(1));
		// The start time is taken after the clock has moved, so the stored points and the resumed
		// one share the same time base.
		long start = System.currentTimeMillis();
		long id = stored(indoorTrack(start)).getId();

		// Passing the stored id instead of 0 reopens that track, so its totals are loaded before
		// any new point is added.
		TrackManager resumed = new TrackManager(context, null, null, null, (int) id, true, false);
		assertEquals(120.0, resumed.getTotalDistance(), 0.001);
		assertEquals(30, resumed.getElapsedSeconds());

		// One more point at 40 s and 160 m extends the track to five fixes and 40 s.
		resumed.addPoint(0, 0, 0, 0, start + 40000, 160.0, 4.0, true);
		Track track = stored(resumed);
		assertEquals(5, track.getFixCount());
		assertEquals(160.0, track.getDistance(), 0.001);
		assertEquals(40, track.getElapsedSeconds());
	}

	@Test
	public void aTimeMilestoneSpeaksTheAltitude() {
		PreferenceStore.setFeedback(context, true, "0");
		PreferenceStore.setUnits(context, "metric", "0");
		// Altitude feedback is a separate switch, written straight into the prefs file.
		context.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putBoolean("altitudeFeedback", true).commit();
		TrackManager manager = new TrackManager(context, null, null, null, 0, false, false);
		TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
		// Fires the engine's init listener with SUCCESS, so the manager treats speech as
		// available.
		shadowOf(speech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		long now = System.currentTimeMillis();
		// Both fixes pass 123 in the same argument position, and the announcement is expected to
		// contain that value.
		manager.recordFix(51.0, 0.0, now, 5, 123, 0);
		manager.recordFix(51.0001, 0.0, now + 1000, 5, 123, 0);

		// Moving the clock 61 s forward lets saveTrack reach a time milestone and speak.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
		manager.saveTrack();
		String spoken = shadowOf(speech).getLastSpokenText();
		assertTrue(spoken, spoken.contains("123"));
	}
}
