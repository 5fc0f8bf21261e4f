/*
 * Stores an opponent track and four points in a Robolectric database, then races against it with
 * Race.update and checks where the opponent stands and how the race ends. Race finds the stored
 * points through the opponent track, so storeOpponent runs before every test.
 */
package com.braretia.android.workout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.braretia.android.database.DatabaseManager;
import com.braretia.android.database.TrackDao;
import com.braretia.android.geo.Summary;
import com.braretia.android.geo.Track;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RaceTest {

	private Track opponent;

	/** 1000 m in 300 s, with points at 0, 100, 200 and 300 s. */
	@Before
	public void storeOpponent() {
		// One open manager is shared by the Track, the TrackDao and each point's exportTo, so the
		// track and its points land in the same database.
		DatabaseManager database = new DatabaseManager(RuntimeEnvironment.getApplication()).open();
		opponent = new Track(database);
		opponent.setDistance(1000);
		opponent.setElapsedSeconds(300);
		opponent.setFixCount(4);
		// The points are written after the insert because each one takes opponent.getId().
		new TrackDao(database).insertTrack(opponent);
		double[] distances = { 0, 300, 700, 1000 };
		for (int i = 0; i < distances.length; i++) {
			Summary point = new Summary();
			point.setEndTime(opponent.getId());
			// Each point gets the opponent's id through setEndTime, i*100 through setLapIndex and
			// the running distance through setAltitude: 0, 300, 700 and 1000.
			point.setLapIndex(i * 100);
			point.setAltitude(distances[i]);
			point.exportTo(database);
		}
	}

	@Test
	public void theOpponentIsPlacedByTimeUntilTheDistanceIsCovered() {
		Race race = new Race(opponent);
		// remainingDistance is the opponent's 1000 m less the 400 m covered, so 600.
		race.update(0, 400, 150);
		// the first point past 145 s is the one at 200 s and 700 m
		assertEquals(700, race.currentTime, 0.001);
		assertEquals(600, race.remainingDistance, 0.001);
		assertFalse(race.finished);

		// Covering the full 1000 m at 290 s, before the opponent's 300 s, ends the race as a win.
		race.update(0, 1000, 290);
		assertTrue(race.finished);
		assertTrue(race.won);
	}

	@Test
	public void aRacePastTheOpponentsLastPointEndsLost() {
		Race race = new Race(opponent);
		// 400 s is past the opponent's last point at 300 s, so the race ends lost even though only
		// 500 m are covered.
		race.update(0, 500, 400);
		assertTrue(race.finished);
		assertFalse(race.won);
	}
}
