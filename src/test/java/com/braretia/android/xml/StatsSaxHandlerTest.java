/*
 * Parses a hand-written stats reply with StatsSaxHandler, through XmlReplies.parse, into a
 * TrackCollection and checks where each element lands. period, previousPeriod and hasPrevious fill
 * the collection's title, subtitle and hasMore flag. Each category element adds one CategoryStats
 * to getSummaries, including the Cycling one that carries only a name.
 */
package com.braretia.android.xml;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.braretia.android.xml.data.CategoryStats;
import com.braretia.android.xml.data.TrackCollection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The activity summary's reply, read into one CategoryStats per category as the summary screen
 * shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class StatsSaxHandlerTest {

	@Test
	public void readsOneCategoryOfThePeriod() throws Exception {
		String reply = "<stats><period>May 2014</period><previousPeriod>April 2014</previousPeriod>"
				+ "<hasPrevious>true</hasPrevious>"
				+ "<category><name>Running</name><activities>3</activities><activitiesDiff>+1</activitiesDiff>"
				+ "<distance>21 km</distance><distancePerc>80</distancePerc><previousDistancePerc>60</previousDistancePerc>"
				+ "<altitudeGain>300 m</altitudeGain><altitudeGainDiff>-20 m</altitudeGainDiff>"
				+ "<altitudeGainPerc>45</altitudeGainPerc><previousAltitudeGainPerc>50</previousAltitudeGainPerc>"
				+ "<activityScore>72</activityScore><activityScoreChange>+5</activityScoreChange>"
				+ "<activityChartValues>1;0;2</activityChartValues><chartDates>1;2;3</chartDates></category>"
				+ "<category><name>Cycling</name></category></stats>";
		TrackCollection summary = new TrackCollection();
		XmlReplies.parse(reply, new StatsSaxHandler(summary));

		assertEquals("May 2014", summary.getTitle());
		assertEquals("April 2014", summary.getSubtitle());
		assertTrue(summary.isHasMore());
		assertEquals(2, summary.getSummaries().size());

		CategoryStats running = (CategoryStats) summary.getSummaries().get(0);
		assertEquals("Running", running.getName());
		// Texts are kept as written: activities goes to getStartDateText, distance to
		// getMaxAltitudeText, the score change to getLapText and the altitude-gain difference to
		// getLabel.
		assertEquals("3", running.getStartDateText());
		assertEquals("21 km", running.getMaxAltitudeText());
		// activityScore is read as an int, 72, and returned by getLapCount.
		assertEquals(72, running.getLapCount());
		assertEquals("+5", running.getLapText());
		assertEquals("-20 m", running.getLabel());
		// The percentages are read as doubles: distancePerc 80 into getTotalDistance,
		// altitudeGainPerc 45 into getDistance and previousAltitudeGainPerc 50 into getDuration.
		assertEquals(80.0, running.getTotalDistance(), 0.0);
		assertEquals(45.0, running.getDistance(), 0.0);
		assertEquals(50.0, running.getDuration(), 0.0);
		// Both chart lists are split on semicolons: the values become doubles and the dates stay
		// strings.
		assertArrayEquals(new double[] { 1, 0, 2 }, running.getSpeedSeries(), 0.0);
		assertArrayEquals(new String[] { "1", "2", "3" }, running.getSplitLabels());
	}
}
