/*
 * Runs one fixed trackDetailFull reply through TrackDetailHandler into ActivityDetails, then
 * checks the summary fields and the three metric lists. Each MaxSpeedDistanceMetric goes to
 * getCheckpoints, each MaxSpeedTimeMetric to getWaypoints and each SplitMetric to getPhotos.
 * Speeds are formatted in the unit system the reply names in units.
 */
package com.braretia.android.xml;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.braretia.android.Measurement;
import com.braretia.android.ui.activity.history.Lap;
import com.braretia.android.xml.data.ActivityDetails;
import com.braretia.geo.model.Distance;
import com.braretia.geo.model.Speed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The history dashboard's trackDetailFull reply, read by the app's own handler into what the
 * summary, performance and splits pages show.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackDetailHandlerTest {

	/**
	 * Both tests share this reply. live and personalBest are empty elements, and the time metric
	 * carries only a name, a speed and that flag, so the handler has to cope with children that
	 * are left out.
	 */
	static final String REPLY = "<Track><username>ann</username><units>MET</units>"
			+ "<category>Running</category><totalDistance>10000</totalDistance>"
			+ "<maxAltitude>120</maxAltitude><live/>"
			+ "<Weather><temp>12</temp><conditions>Sunny</conditions><windSpeed>3</windSpeed>"
			+ "<windDirection>N</windDirection><humidity>40</humidity></Weather>"
			+ "<MaxSpeedDistanceMetric><metricName>1 km</metricName><maxSpeed>4.0</maxSpeed>"
			+ "<maxPace>4:10</maxPace><pbMaxSpeed>5.0</pbMaxSpeed><pbMaxPace>3:20</pbMaxPace>"
			+ "<score>8</score><chart>1,2,3</chart></MaxSpeedDistanceMetric>"
			+ "<MaxSpeedTimeMetric><metricName>1 min</metricName><maxSpeed>4.5</maxSpeed>"
			+ "<personalBest/></MaxSpeedTimeMetric>"
			+ "<SplitMetric><metricName>Split 1</metricName><maxSpeed>3.0</maxSpeed>"
			+ "<maxPace>5:33</maxPace></SplitMetric>"
			+ "<id>42</id></Track>";

	/**
	 * The unit code for MET, so the expected speeds are formatted in the same system as the reply.
	 */
	static final int METRIC = Speed.parseSystem("MET");

	@Test
	public void readsTheSummaryOfATrack() throws Exception {
		ActivityDetails details = new ActivityDetails();
		XmlReplies.parse(REPLY, new TrackDetailHandler(details));

		// The id element is read back through getSplitCount and the category through getStartTime.
		assertEquals(42, details.getSplitCount());
		assertEquals("Running", details.getStartTime());
		assertTrue(details.isValid());
		assertFalse(details.isFeatured());
		// totalDistance 10000 must format as kilometres. The elevation text only has to begin with
		// maxAltitude's 120, whatever unit follows it.
		assertEquals(Distance.formatDistance(10000, Distance.KM), details.getFormattedTotalDistance());
		assertTrue(details.getFormattedElevationGain().startsWith("120"));
		// Weather fills getSummary: temp becomes the title, conditions the first name and humidity
		// the phone; windSpeed and windDirection are not checked.
		assertEquals("12", details.getSummary().getTitle());
		assertEquals("Sunny", details.getSummary().getFirstName());
		assertEquals("40", details.getSummary().getPhone());
	}

	@Test
	public void readsPerformanceAndSplitMetricsAsLaps() throws Exception {
		ActivityDetails details = new ActivityDetails();
		XmlReplies.parse(REPLY, new TrackDetailHandler(details));

		Lap fastest = (Lap) details.getCheckpoints().iterator().next();
		assertEquals("1 km", fastest.getLabel());
		// maxSpeed becomes the display value and pbMaxSpeed the distance text, both formatted as
		// speeds; score 8 becomes the bar value and chart 1,2,3 is split on commas into the
		// splits.
		assertEquals(Speed.formatSpeed(4.0, METRIC), fastest.getDisplayValue());
		assertEquals(Speed.formatSpeed(5.0, METRIC), fastest.getDistanceText());
		assertFalse(fastest.isPersonalBest());
		assertEquals(8, fastest.getBarValue());
		assertArrayEquals(new int[] { 1, 2, 3 }, fastest.getSplits());
		// The title joins metricName with pbMaxPace (3:20), not with maxPace (4:10).
		assertEquals("1 km / 3:20", fastest.getTitle());

		Lap best = (Lap) details.getWaypoints().iterator().next();
		// The empty personalBest element alone marks the lap, and its title becomes Personal Best.
		assertTrue(best.isPersonalBest());
		assertEquals("Personal Best", best.getTitle());

		Measurement split = (Measurement) details.getPhotos().iterator().next();
		// A split's subtitle joins its formatted speed and maxPace with " / ", and its metricName
		// becomes the unit.
		assertEquals(Speed.formatSpeed(3.0, METRIC) + " / 5:33", split.getSubtitle());
		assertEquals("Split 1", split.getUnit());
	}
}
