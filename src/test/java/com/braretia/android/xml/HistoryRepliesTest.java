/*
 * Uploads two runs to the shared LoopbackServer for a freshly signed-up user, then checks what
 * XmlLoader returns for that user's history screens: the stats list, the month calendar, track
 * details, the split comparison, replay paging and the year summary. All tests read the static
 * name, credentials and start that are set once in @BeforeClass, and none of them uploads
 * anything. List replies come back as a TrackMetaCatalog and are copied into a List through
 * entries.
 */
package com.braretia.android.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.braretia.android.Credentials;
import com.braretia.android.geo.TrackSummary;
import com.braretia.android.ui.activity.history.Lap;
import com.braretia.android.xml.data.ActivityDetails;
import com.braretia.android.xml.data.PointSet;
import com.braretia.android.xml.data.TrackCollection;
import com.braretia.android.xml.data.TrackData;
import com.braretia.server.LoopbackServer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The history screens' requests, answered from two uploaded runs on the 1st of last month: 600 s
 * at 3 m/s, then an hour later 300 s at 5 m/s (1800 m and 1500 m).
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryRepliesTest {
	private static String name;
	private static Credentials credentials;
	/**
	 * Start of the first run in epoch milliseconds; the second run starts 3600000 ms later.
	 */
	private static long start;

	@BeforeClass
	public static void uploadTwoRuns() throws Exception {
		LoopbackServer.shared();
		// The nanoTime suffix keeps this user unique on the shared server, so the queries below
		// find only these two runs.
		name = "history" + System.nanoTime();
		credentials = LoopbackServer.signUp(name);
		Calendar firstOfLastMonth = Calendar.getInstance();
		// Going back one month and then pinning the day to the 1st and the hour to 10 keeps both
		// runs, an hour apart, on the same day of a month that is already over.
		firstOfLastMonth.add(Calendar.MONTH, -1);
		firstOfLastMonth.set(Calendar.DAY_OF_MONTH, 1);
		firstOfLastMonth.set(Calendar.HOUR_OF_DAY, 10);
		start = firstOfLastMonth.getTimeInMillis();
		// Both runs go in as Running, the category the maxDistance query below asks for.
		LoopbackServer.upload(credentials, "Running", start, 600, 3);
		LoopbackServer.upload(credentials, "Running", start + 3600000, 300, 5);
	}

	/**
	 * Casts the loader's reply to TrackMetaCatalog and copies its entries so tests can index them;
	 * a reply of any other type fails here with ClassCastException.
	 */
	private static List<TrackData> entries(Object catalog) {
		return new ArrayList<TrackData>(((com.braretia.android.xml.data.TrackMetaCatalog) catalog).getEntries());
	}

	@Test
	public void theMaxDistanceListIsLongestFirst() throws Exception {
		List<TrackData> tracks = entries(XmlLoader.getStats(name, "Running", "maxDistance"));
		assertEquals(2, tracks.size());
		// In this list getDuration_value carries the distance, 1800 m and then 1500 m, checked
		// within 1 m; the title holds the user name and the author holds the category.
		assertEquals(1800, tracks.get(0).getDuration_value(), 1);
		assertEquals(1500, tracks.get(1).getDuration_value(), 1);
		assertEquals(name, tracks.get(0).getTitle());
		assertEquals("Running", tracks.get(0).getAuthor());
	}

	@Test
	public void theCalendarHoldsTheMonthsTracks() throws Exception {
		Calendar month = Calendar.getInstance();
		month.setTimeInMillis(start);
		// The month is passed as Calendar's zero-based MONTH field, unchanged.
		List<TrackData> tracks = entries(XmlLoader.getCalendar(name, month.get(Calendar.MONTH), month.get(Calendar.YEAR)));
		assertEquals(2, tracks.size());
		// The earlier run comes first, and its start time must equal start exactly.
		assertEquals(start, tracks.get(0).getStart_time());
		month.add(Calendar.MONTH, -1);
		// The month before holds no runs for this user, so the reply is an empty list and not an
		// error.
		assertEquals(0, entries(XmlLoader.getCalendar(name, month.get(Calendar.MONTH), month.get(Calendar.YEAR))).size());
	}

	@Test
	public void theDetailHasTheTracksFiguresAndEfforts() throws Exception {
		// With no category, recentlyAdded puts the later 1500 m run at index 0; the detail reports
		// the track id back through getSplitCount.
		int id = entries(XmlLoader.getStats(name, null, "recentlyAdded")).get(0).getTrack_id();
		ActivityDetails detail = XmlLoader.getTrackDetail(id, credentials);
		assertEquals(id, detail.getSplitCount());
		assertEquals(name, detail.getDetailsTitle());
		assertEquals(1500, detail.getTotalDistance(), 1);
		// 1500 m: best 400 m and 1 km; 300 s: best 1 min and 5 min; one whole km split
		assertEquals(2, detail.getCheckpoints().size());
		assertEquals(2, detail.getWaypoints().size());
		assertEquals(1, detail.getPhotos().size());
		assertFalse(detail.isFeatured());
	}

	@Test
	public void aSplitIsComparedWithTheFastestSplit() throws Exception {
		// the first run's kilometre at 3 m/s against the second's at 5 m/s: 200 s
		int id = entries(XmlLoader.getStats(name, null, "recentlyAdded")).get(1).getTrack_id();
		Lap split = (Lap) XmlLoader.getTrackDetail(id, credentials).getPhotos().iterator().next();
		// The title holds the split name and then the fastest split's time: 1000 m at 5 m/s takes
		// 200 s, written as 0:03:20.
		assertEquals("Split1 / 0:03:20", split.getTitle());
	}

	@Test
	public void replayPagesThePointsAfterTheLastOne() throws Exception {
		int id = entries(XmlLoader.getStats(name, null, "recentlyAdded")).get(0).getTrack_id();
		// Asking forward from point 250 pages in the points after it, and unpackPoints(0) turns
		// them into TrackSummary objects.
		PointSet page = XmlLoader.playTrack(id, "altitude", 250, "forward", credentials);
		List<TrackSummary> points = new ArrayList<TrackSummary>(page.unpackPoints(0));
		// ids 251 to 301
		assertEquals(51, points.size());
		assertEquals(251, points.get(0).getStartTime());
		// Latitude starts at 51.5 and grows 5 m per point: 250 × 5 = 1250 m, divided by 111195 m
		// per degree, adds about 0.01124°.
		assertEquals(51.5 + 250 * 5 / 111195.0, points.get(0).getLatitude(), 1e-5);
	}

	@Test
	public void theYearSummaryAddsUpBothRuns() throws Exception {
		Calendar month = Calendar.getInstance();
		month.setTimeInMillis(start);
		int year = month.get(Calendar.YEAR);
		// With -1 for the month, the summary covers the year and its title is the bare year as
		// text.
		TrackCollection summary = XmlLoader.getActivitySummary(null, name, -1, year);
		assertEquals("" + year, summary.getTitle());
		// "All", then Running
		assertEquals(2, summary.getSummaries().size());
		// The full class name is needed because the imported TrackSummary is
		// com.braretia.android.geo.TrackSummary.
		assertEquals("All", ((com.braretia.android.xml.data.TrackSummary) summary.getSummaries().get(0)).getName());
	}
}
