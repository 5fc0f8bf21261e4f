/*
 * Checks the personal-best screen against the loopback server. The test signs up a fresh account
 * and uploads five tracks across this year and last. It opens the screen and polls the page at
 * index 6 through firstRow until the expected first row shows. It then switches activity in the
 * action bar and clicks the row to check the intent that opens the track. firstRow reads the pager
 * adapter's fragment each time it is called, so it sees the pages the spinner rebuilds.
 */
package com.braretia.android.ui.activity.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.braretia.android.Credentials;
import com.braretia.android.PreferenceStore;
import com.braretia.android.ui.MainLooper;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.android.xml.XmlLoader;
import com.braretia.android.xml.data.TrackData;
import com.braretia.android.xml.data.TrackMetaCatalog;
import com.braretia.server.LoopbackServer;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Personal bests: this year's page lists the fastest efforts the server found, picking another
 * activity in the spinner reloads the page, and a row opens that best's track.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalBestTabsActivityTest {

	private static String firstRow(ViewPager pager, int id) {
		// Asks the pager adapter for the fragment at position 6 on every call, so after a rebuild
		// the current page is read rather than a stale one.
		ListFragment page = (ListFragment) pager.getAdapter().instantiateItem(pager, 6);
		ListAdapter rows = page.getListAdapter();
		// Returns null rather than throwing while the list has no adapter or no rows yet, so
		// MainLooper.until can keep polling until the reply arrives.
		return rows == null || rows.getCount() == 0 ? null
				: ((TextView) rows.getView(0, null, page.getListView()).findViewById(id)).getText().toString();
	}

	@Test
	public void listsTheYearsBestsPerActivity() throws Exception {
		LoopbackServer.shared();
		// The nano time keeps each run's account name separate from accounts left by earlier runs
		// on the shared server.
		String name = "bests" + System.nanoTime();
		Credentials credentials = LoopbackServer.signUp(name);
		int thisYear = Calendar.getInstance().get(Calendar.YEAR);
		long newYear = new GregorianCalendar(thisYear, Calendar.JANUARY, 1, 10, 0).getTimeInMillis();
		// Last year's Running upload at 2 m/s is slower than this year's anyway, and the Walking
		// upload is only from last year, so neither can show as this year's best.
		long lastYear = new GregorianCalendar(thisYear - 1, Calendar.JUNE, 1, 10, 0).getTimeInMillis();
		LoopbackServer.upload(credentials, "Running", newYear, 400, 3);
		LoopbackServer.upload(credentials, "Running", newYear + 3600000, 400, 4);
		LoopbackServer.upload(credentials, "Cycling", newYear + 7200000, 600, 8);
		LoopbackServer.upload(credentials, "Running", lastYear, 400, 2);
		LoopbackServer.upload(credentials, "Walking", lastYear + 3600000, 400, 1.5);
		PreferenceStore.saveCredentials(credentials, RuntimeEnvironment.getApplication());
		// Only one Cycling track was uploaded, so the first recently added Cycling entry is the
		// one the clicked row must open.
		int cyclingId = ((TrackData) ((TrackMetaCatalog) XmlLoader.getStats(name, "Cycling", "recentlyAdded")).getEntries()
				.iterator().next()).getTrack_id();

		// Opened as the home screen's tile opens it, with no saved state: the first reply selects
		// the server's activity in the spinner, which rebuilds the pages while that reply is shown.
		PersonalBestTabsActivity activity = Robolectric.buildActivity(PersonalBestTabsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PersonalBestTabsActivity.class)).setup().get();
		final ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);

		// 400 m at 4 m/s
		assertTrue(MainLooper.until(() -> "400m".equals(firstRow(pager, R.id.personalBestLabel))));
		assertEquals("0:01:40", firstRow(pager, R.id.personalBestValue));
		// Three navigation items: Running, Walking and Cycling each have at least one upload.
		assertEquals(3, activity.getSupportActionBar().getNavigationItemCount());

		// Running, Walking, Cycling (most tracks first, then the first recorded)
		activity.getSupportActionBar().setSelectedNavigationItem(2);
		// Index 2 is Cycling: Running has three tracks, and Walking and Cycling have one each,
		// with Walking recorded first (last June). 400 m at the cycling upload's 8 m/s takes 50 s,
		// shown as 0:00:50.
		assertTrue(MainLooper.until(() -> "0:00:50".equals(firstRow(pager, R.id.personalBestValue))));

		ListFragment page = (ListFragment) pager.getAdapter().instantiateItem(pager, 6);
		// Row 0 on the same page is clicked, so the started intent must carry the cycling track's
		// id and category.
		shadowOf(page.getListView()).performItemClick(0);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(HistoryDashboardActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(cyclingId, opened.getIntExtra("trackId", 0));
		assertEquals("Cycling", opened.getStringExtra("category"));
	}
}
