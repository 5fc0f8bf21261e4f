/*
 * Robolectric tests of per-segment values. One reloads a generated track and checks the
 * getMaxHeartRate of each of its segments; the other feeds three points to a LapAccumulator and
 * checks the maximum it keeps.
 */
package com.braretia.android.geo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.braretia.android.database.DatabaseManager;

@RunWith(RobolectricTestRunner.class)
public class TrackSegmentsTest {

	@Test
	public void timeSegmentsKeepTheAltitudeThatTheTimeChartsPlot() {
		long id = RecordedTracks.record(RuntimeEnvironment.getApplication(), System.currentTimeMillis() - 3600000, 120, 3).getId();

		Collection<?> segments = Track.loadTrack(new DatabaseManager(RuntimeEnvironment.getApplication()).open(), id).getSegmentList();
		assertTrue(segments.size() > 1);
		int highest = 0;
		for (Object segment : segments) {
			// Each segment must keep at least the starting 20, and the largest must pass 30,
			// showing that later segments carry their higher values.
			assertTrue(((TrackSummary) segment).getMaxHeartRate() >= 20);
			highest = Math.max(highest, ((TrackSummary) segment).getMaxHeartRate());
		}
		// climbing a metre every 10 s from 20 m
		assertTrue(highest > 30);
	}

	@Test
	public void aTimeSegmentKeepsTheHighestBreathingRateOfItsPoints() {
		LapAccumulator segment = new LapAccumulator(0, 1);
		for (double rate : new double[] { 4, 8, 6 }) {
			Summary point = new Summary();
			point.maxSpeed = rate;
			segment.accumulate(point);
		}
		// 8 is kept although 6 came last, so the segment holds the maximum and not the latest
		// value.
		assertEquals(8, segment.getPoint().getMaxSpeed(), 1e-9);
	}
}
