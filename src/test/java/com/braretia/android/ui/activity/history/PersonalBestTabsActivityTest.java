package com.braretia.android.ui.activity.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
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
		ListFragment page = (ListFragment) pager.getAdapter().instantiateItem(pager, 6);
		ListAdapter rows = page.getListAdapter();
		return rows == null || rows.getCount() == 0 ? null
				: ((TextView) rows.getView(0, null, page.getListView()).findViewById(id)).getText().toString();
	}

	@Test
	public void listsTheYearsBestsPerActivity() throws Exception {
		LoopbackServer.shared();
		String name = "bests" + System.nanoTime();
		Credentials credentials = LoopbackServer.signUp(name);
		long newYear = new GregorianCalendar(Calendar.getInstance().get(Calendar.YEAR), Calendar.JANUARY, 1, 10, 0).getTimeInMillis();
		LoopbackServer.upload(credentials, "Running", newYear, 400, 3);
		LoopbackServer.upload(credentials, "Running", newYear + 3600000, 400, 4);
		LoopbackServer.upload(credentials, "Cycling", newYear + 7200000, 600, 8);
		PreferenceStore.saveCredentials(credentials, RuntimeEnvironment.getApplication());
		int cyclingId = ((TrackData) ((TrackMetaCatalog) XmlLoader.getStats(name, "Cycling", "recentlyAdded")).getEntries()
				.iterator().next()).getTrack_id();

		// Started as after a rotation, with Running already chosen: Robolectric's spinner reports
		// a selection at once, which on a first load would rebuild the pages in the middle of their
		// own refresh (on a device it comes after the next layout).
		Bundle saved = new Bundle();
		saved.putInt("selectedFragment", 6);
		saved.putString("activityName", "Running");
		PersonalBestTabsActivity activity = Robolectric.buildActivity(PersonalBestTabsActivity.class)
				.create(saved).start().postCreate(saved).resume().visible().get();
		final ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);

		// 400 m at 4 m/s
		assertTrue(MainLooper.until(() -> "400m".equals(firstRow(pager, R.id.personalBestLabel))));
		assertEquals("0:01:40", firstRow(pager, R.id.personalBestValue));
		assertEquals(2, activity.getSupportActionBar().getNavigationItemCount());

		// Running, Cycling (most tracks first)
		activity.getSupportActionBar().setSelectedNavigationItem(1);
		assertTrue(MainLooper.until(() -> "0:00:50".equals(firstRow(pager, R.id.personalBestValue))));

		ListFragment page = (ListFragment) pager.getAdapter().instantiateItem(pager, 6);
		shadowOf(page.getListView()).performItemClick(0);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(HistoryDashboardActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(cyclingId, opened.getIntExtra("trackId", 0));
		assertEquals("Cycling", opened.getStringExtra("category"));
	}
}
