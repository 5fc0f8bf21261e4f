/*
 * Tests the track dashboard against a fresh user on the loopback server. signUp stores new
 * credentials before each test, and then the test uploads a track. open looks the track up through
 * the recentlyAdded stats and builds the dashboard with its id and Running as category, returning
 * the controller so a test can drive later lifecycle steps. Page counts, text views, the map
 * camera and started intents are then read, with MetaListActivity-style waits on MainLooper.until
 * wherever the track loads asynchronously.
 */
package com.braretia.android.ui.activity.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.artfulbits.aiCharts.ChartView;
import com.braretia.android.Credentials;
import com.braretia.android.PreferenceStore;
import com.braretia.android.ui.MainLooper;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.android.ui.activity.review.fragments.ReplayFragment;
import com.braretia.android.xml.XmlLoader;
import com.braretia.android.xml.data.TrackData;
import com.braretia.android.xml.data.TrackMetaCatalog;
import com.braretia.server.LoopbackServer;
import com.google.android.gms.maps.MapView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The dashboard of a track on the server, opened as the events and track lists open it: its pages
 * filled from the track detail, the map page's camera sent to the finish, a chart opened full
 * screen; a track the server lacks; and a live track, marked live, refreshed and followed to its
 * latest point.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryDashboardActivityTest {
	/**
	 * Unique per test; open also passes it to the stats lookup.
	 */
	private String name;
	private Credentials credentials;

	@Before
	public void signUp() throws Exception {
		LoopbackServer.shared();
		// nanoTime keeps each test's recentlyAdded list down to its own uploads.
		name = "dashboard" + System.nanoTime();
		credentials = LoopbackServer.signUp(name);
		PreferenceStore.saveCredentials(credentials, RuntimeEnvironment.getApplication());
	}

	private ActivityController<HistoryDashboardActivity> open() throws Exception {
		// Takes the first recently added track, so a test must upload before calling open; with no
		// tracks, next() throws NoSuchElementException.
		TrackData track = (TrackData) ((TrackMetaCatalog) XmlLoader.getStats(name, null, "recentlyAdded")).getEntries().iterator().next();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryDashboardActivity.class);
		intent.putExtra("trackId", track.getTrack_id());
		intent.putExtra("category", "Running");
		// Returns the controller, not the activity, so followsALiveTrack can pause it at the end.
		return Robolectric.buildActivity(HistoryDashboardActivity.class, intent).setup();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static Fragment page(ViewPager pager, int position) {
		// Selecting the page and idling makes the pager create it before instantiateItem returns
		// it.
		pager.setCurrentItem(position);
		shadowOf(Looper.getMainLooper()).idle();
		return (Fragment) pager.getAdapter().instantiateItem(pager, position);
	}

	@Test
	public void showsTheTrackOnItsPages() throws Exception {
		// 600 s at 3 gives the 1.80km and 0:10:00 asserted below, and one whole km of splits.
		LoopbackServer.upload(credentials, "Running", System.currentTimeMillis() - 86400000, 600, 3);
		final HistoryDashboardActivity dashboard = open().get();
		final ViewPager pager = (ViewPager) dashboard.findViewById(R.id.pager);

		// main, performance (the best efforts), splits (one whole km), map, charts
		assertTrue(MainLooper.until(() -> pager.getAdapter().getCount() == 5));
		assertEquals(name, text(dashboard, R.id.trackUsername));
		assertEquals("1.80km", text(dashboard, R.id.distance));
		assertEquals("0:10:00", text(dashboard, R.id.duration));

		ReplayFragment map = (ReplayFragment) page(pager, 3);
		// The finish menu item acts on the map page made current just above.
		shadowOf(dashboard).clickMenuItem(R.id.trackFinish);
		// The MapView sits as the first child of the fragment view's first child.
		MapView mapView = (MapView) ((ViewGroup) ((ViewGroup) map.getView()).getChildAt(0)).getChildAt(0);
		// 600 * 3 is the track's 1800 m, the same distance asserted above, so the camera must sit
		// at the finish, within 1e-5 degrees.
		assertEquals(51.5 + 600 * 3 / 111195.0, mapView.getMap().getCameraPosition().target.latitude, 1e-5);

		ListFragment charts = (ListFragment) page(pager, 4);
		shadowOf(charts.getListView()).performItemClick(2);
		Intent bigChart = shadowOf(dashboard).getNextStartedActivity();
		assertEquals(BigTrackChartActivity.class.getName(), bigChart.getComponent().getClassName());
		// -1 as the default makes a missing chartid fail.
		assertEquals(2, bigChart.getIntExtra("chartid", -1));
		// Built from the started intent to check what the chart screen draws for chartid 2.
		Activity big = Robolectric.buildActivity(BigTrackChartActivity.class, bigChart).setup().get();
		// the altitude of the track's 500 distance-spaced points
		assertTrue(((ChartView) big.findViewById(R.id.chartView)).getSeries().get(0).getPoints().size() > 300);
	}

	@Test
	public void aTrackTheServerLacksShowsTheFailedPage() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryDashboardActivity.class);
		// Integer.MAX_VALUE is an id the new user's server data does not hold, and no category
		// extra is sent.
		intent.putExtra("trackId", Integer.MAX_VALUE);
		final HistoryDashboardActivity dashboard = Robolectric.buildActivity(HistoryDashboardActivity.class, intent).setup().get();
		final String failed = dashboard.getString(R.string.request_failed_try_again);

		// Checks for the view first, because text() would throw while failedMessage is not yet in
		// the layout.
		assertTrue(MainLooper.until(() -> dashboard.findViewById(R.id.failedMessage) != null
				&& text(dashboard, R.id.failedMessage).equals(failed)));
		// The failed page is the pager's only page.
		assertEquals(1, ((ViewPager) dashboard.findViewById(R.id.pager)).getAdapter().getCount());
	}

	@Test
	public void followsALiveTrack() throws Exception {
		long start = System.currentTimeMillis() - 120000;
		// With this seven-argument upload and its session string, the dashboard shows the track as
		// LIVE with 59 s as 0:00:59.
		LoopbackServer.upload(credentials, "Running", start, 0, 59, 3, "session" + start);
		ActivityController<HistoryDashboardActivity> controller = open();
		final HistoryDashboardActivity dashboard = controller.get();
		final ViewPager pager = (ViewPager) dashboard.findViewById(R.id.pager);

		// main, map, charts
		assertTrue(MainLooper.until(() -> pager.getAdapter().getCount() == 3));
		assertEquals("LIVE", text(dashboard, R.id.signalText));
		assertEquals("0:00:59", text(dashboard, R.id.duration));

		// Same session string as the first upload; after refreshLive the same track id shows
		// 0:01:29, so this upload extends that track instead of adding one.
		LoopbackServer.upload(credentials, "Running", start, 60, 89, 3, "session" + start);
		shadowOf(dashboard).clickMenuItem(R.id.refreshLive);
		assertTrue(MainLooper.until(() -> text(dashboard, R.id.duration).equals("0:01:29")));

		final ReplayFragment map = (ReplayFragment) page(pager, 1);
		// The replay's currentPoint fills in asynchronously; after the wait the test expects the
		// one starting at 90.
		assertTrue(MainLooper.until(() -> map.currentPoint != null));
		assertEquals(90, map.currentPoint.getStartTime());
		controller.pause();
	}
}
