/*
 * Checks that TrackDao writes Track's fields to the Track table and that Track.loadTrack and
 * loadPoints read them back. row() fetches one Track row by _id in TrackDao.columns order and
 * moves to it, so tests can compare stored values column by column.
 */
package com.braretia.android.database;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.braretia.android.geo.Summary;
import com.braretia.android.geo.Track;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrackDaoTest {

	private DatabaseManager database;

	@Before
	public void open() {
		database = new DatabaseManager(RuntimeEnvironment.getApplication()).open();
	}

	private Cursor row(long id) {
		Cursor cursor = database.getDatabase().query("Track", TrackDao.columns, "_id=" + id, null, null, null, null);
		cursor.moveToFirst();
		return cursor;
	}

	@Test
	public void aSavedTrackReadsBackIntoTheFieldsItWasWrittenFrom() {
		// Every field gets its own value, so a field written to or read from the wrong column
		// shows up as a difference.
		Track track = new Track(database);
		track.setStartTime(1000L);
		track.setEndTime(61000L);
		track.setDistance(1234.5);
		track.setElapsedSeconds(60);
		track.setName("Running");
		track.setNotes("Lakeside");
		track.setLocation("Club run");
		track.setCategory("easy");
		track.setDescription("windy");
		track.setUploadStatus(1);
		track.setMinValue(5.5);
		track.setMaxValue(4.5);
		track.setAverageSpeed(3.5);
		track.setFixCount(42);
		track.setLastPointId(11);
		track.setMarkedPointId(12);
		track.setMaxAltitude(150);
		track.setMinAltitude(90);
		track.setTotalAscentInt(70);
		track.setTotalDescentInt(65);
		track.setStartPointId(13);
		track.setEndPointId(14);
		track.setMinPointId(15);
		track.setMaxPointId(16);
		track.setPeakPointId(17);
		track.setValleyPointId(18);
		track.setPeakPointQId(19);
		track.setValleyPointQId(20);
		track.setUnits(2);
		track.setSampleCount(50);
		track.setDistanceSum(1200.5);
		track.setAveragePace(24.5);
		track.setAvgCadence(140);
		track.setTotalAscent(141.0);
		track.setMaxCadence(170);
		track.setAvgHeartRate(80);
		track.setHeartRateSum(81.0);
		track.setMaxHeartRate(90);
		track.setFlags(1);
		track.setMaxGrade(8);
		track.setMinGrade(-6);
		track.setCalorieOverride(300);
		track.setFlagged(true);
		track.setPublic(false);
		TrackDao dao = new TrackDao(database);
		dao.insertTrack(track);

		// a copy saved from the fields read back holds the same value in every column
		Track read = Track.loadTrack(database, track.getId());
		// Saving the loaded track again gives a second row; if any column were lost or misread on
		// load, the copy would differ from the original.
		dao.insertTrack(read);
		Cursor original = row(track.getId());
		Cursor copy = row(read.getId());
		// Column 0 is left out: the copy is a separate row with its own id.
		for (int i = 1; i < TrackDao.columns.length; i++) {
			assertEquals(TrackDao.columns[i], original.getString(i), copy.getString(i));
		}
		// A mapping that swapped two columns both ways would still pass the copy check, so these
		// three checks tie the setters to named columns: elapsed seconds to duration, fix count to
		// numberOfPoints and description to notes.
		assertEquals(60, original.getInt(original.getColumnIndex("duration")));
		assertEquals(42, original.getInt(original.getColumnIndex("numberOfPoints")));
		assertEquals("windy", original.getString(original.getColumnIndex("notes")));
	}

	@Test
	public void samplePointsReadBackTheirSpeedAndDistance() {
		Track track = new Track(database);
		new TrackDao(database).insertTrack(track);
		Summary point = new Summary();
		// The point's end time is set to the track's id, and loadPoints on that track is then
		// expected to return this point first.
		point.setEndTime(track.getId());
		// speed and distance columns
		point.setDistance(3.5);
		point.setAltitude(1234.5);
		point.exportTo(database);

		Summary read = (Summary) track.loadPoints().get(0);
		assertEquals(3.5, read.getDistance(), 0.001);
		assertEquals(1234.5, read.getAltitude(), 0.001);
	}
}
