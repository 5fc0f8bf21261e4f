/*
 * Records a track and follows it from the recent tab of the history screen to its review
 * dashboard. From there it goes through the map page and the charts page to the full-screen chart.
 * Each screen is built from the intent the previous one started, so the extras checked on the way
 * (trackid, indoor, chartid) are exactly what the next screen receives. Each page is selected and
 * the looper idled before its fragment is fetched, so the page has been created when it is used.
 */
package com.braretia.android.ui.activity.review.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.artfulbits.aiCharts.ChartView;
import com.braretia.android.geo.RecordedTracks;
import com.braretia.android.geo.Track;
import com.braretia.android.ui.MainLooper;
import com.braretia.android.ui.activity.history.CategoryTabsActivity;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.android.ui.activity.review.ReviewBigChartActivity;
import com.braretia.android.ui.activity.review.ReviewDashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The recent tab lists a recorded workout; a row opens its review, whose map page goes to the
 * recorded start and whose first chart opens full screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackListFragmentTest {

	@Test
	public void opensAStoredTrackForReview() throws Exception {
		Track recorded = RecordedTracks.record(RuntimeEnvironment.getApplication(), System.currentTimeMillis() - 7200000, 600, 3);

		CategoryTabsActivity tabs = Robolectric.buildActivity(CategoryTabsActivity.class).setup().get();
		ViewPager pager = (ViewPager) tabs.findViewById(R.id.pager);
		// The fragment at position 0, the recent tab, is fetched through the pager's adapter after
		// the activity's setup.
		final TrackListFragment recent = (TrackListFragment) pager.getAdapter().instantiateItem(pager, 0);
		final ListView list = recent.getListView();
		// The list fills asynchronously, so the test waits until exactly one row, the recorded
		// track, is there.
		assertTrue(MainLooper.until(() -> list.getAdapter().getCount() == 1));
		TextView status = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.trackStatus);
		assertEquals("Not uploaded", status.getText().toString());

		shadowOf(list).performItemClick(0);
		Intent review = shadowOf(tabs).getNextStartedActivity();
		assertEquals(ReviewDashboardActivity.class.getName(), review.getComponent().getClassName());
		assertEquals(recorded.getId(), review.getIntExtra("trackid", 0));
		// The indoor extra is read with a default of true, so false here shows that the extra was
		// put explicitly as false.
		assertFalse(review.getBooleanExtra("indoor", true));

		ReviewDashboardActivity dashboard = Robolectric.buildActivity(ReviewDashboardActivity.class, review).setup().get();
		ViewPager pages = (ViewPager) dashboard.findViewById(R.id.pager);
		// summary, map, charts
		assertEquals(3, pages.getAdapter().getCount());
		pages.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		ReviewMapFragment map = (ReviewMapFragment) pages.getAdapter().instantiateItem(pages, 1);
		// The menu click comes after the map page is selected and the looper idled, so the map
		// exists when the camera target is read.
		shadowOf(dashboard).clickMenuItem(R.id.trackStart);
		assertEquals(51.5, map.googleMap.getCameraPosition().target.latitude, 1e-5);

		pages.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		ReviewChartFragment charts = (ReviewChartFragment) pages.getAdapter().instantiateItem(pages, 2);
		shadowOf(charts.getListView()).performItemClick(0);
		Intent bigChart = shadowOf(dashboard).getNextStartedActivity();
		// The tapped row at position 0 must arrive as chartid 0. The default of -1 tells a missing
		// extra apart from chart 0.
		assertEquals(0, bigChart.getIntExtra("chartid", -1));
		Activity big = Robolectric.buildActivity(ReviewBigChartActivity.class, bigChart).setup().get();
		// At least one point in the first series shows the full-screen chart was filled from the
		// track's data.
		assertTrue(((ChartView) big.findViewById(R.id.chartView)).getSeries().get(0).getPoints().size() > 0);
	}
}
