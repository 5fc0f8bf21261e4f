/*
 * Seeds three workouts for a new user and walks the track lists. It starts at the tabs screen,
 * then builds MetaListActivity and TrackListActivity from the intents that list clicks start, and
 * ends with the dashboard intent of the top track. row builds a list row through the adapter and
 * reads its trackCategory text.
 */
package com.braretia.android.ui.activity.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.braretia.android.Credentials;
import com.braretia.android.PreferenceStore;
import com.braretia.android.ui.MainLooper;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.server.LoopbackServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The track lists: the uploaded tab stays behind the pro gate; one category's list types, and its
 * longest tracks on the server, the first opening in the dashboard.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryTabsActivityTest {

	/**
	 * getView with a null convertView inflates a fresh row, so the list need not be laid out.
	 */
	private static String row(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.trackCategory)).getText().toString();
	}

	@Test
	public void browsesTheUploadedTracks() throws Exception {
		LoopbackServer.shared();
		// nanoTime keeps this user's tracks apart from other tests' uploads on the shared server.
		String name = "lists" + System.nanoTime();
		Credentials credentials = LoopbackServer.signUp(name);
		// Three days back, with the runs a day apart and the ride an hour after the first run, so
		// all three lie in the past.
		long start = System.currentTimeMillis() - 3 * 86400000;
		// 300 × 8 = 2400 m and 600 × 3 = 1800 m are the two distances the longest list shows; the
		// 4800 m ride is Cycling and stays out of the Running list.
		LoopbackServer.upload(credentials, "Running", start, 300, 8);
		LoopbackServer.upload(credentials, "Running", start + 86400000, 600, 3);
		LoopbackServer.upload(credentials, "Cycling", start + 3600000, 600, 8);
		Application app = RuntimeEnvironment.getApplication();
		PreferenceStore.saveCredentials(credentials, app);
		// The uploaded tab needs pro access, which nothing here grants: only the recent tab shows.
		CategoryTabsActivity tabs = Robolectric.buildActivity(CategoryTabsActivity.class).setup().get();
		assertEquals(1, ((ViewPager) tabs.findViewById(R.id.pager)).getAdapter().getCount());

		// What the uploaded tab's "Running" row starts.
		Intent running = new Intent(app, MetaListActivity.class).putExtra("category", "Running").putExtra("username", name);
		// Built directly with the extras the uploaded tab's row would send, since that tab is not
		// shown here.
		MetaListActivity types = Robolectric.buildActivity(MetaListActivity.class, running).setup().get();
		ListView typeList = types.getListView();
		// Row 4 of the types list is the longest-distance list.
		assertEquals("Longest distance", row(typeList, 4));

		shadowOf(typeList).performItemClick(4);
		// The started intent goes straight into buildActivity, so the track list gets exactly the
		// extras the click set.
		TrackListActivity longest = Robolectric.buildActivity(TrackListActivity.class, shadowOf(types).getNextStartedActivity()).setup().get();
		final ListView trackList = longest.getListView();
		// Waits until the adapter exists and holds both runs.
		assertTrue(MainLooper.until(() -> trackList.getAdapter() != null && trackList.getAdapter().getCount() == 2));
		// the shorter but faster run first
		assertEquals("2.40km", ((TextView) trackList.getAdapter().getView(0, null, trackList).findViewById(R.id.trackDistance)).getText().toString());
		assertEquals("1.80km", ((TextView) trackList.getAdapter().getView(1, null, trackList).findViewById(R.id.trackDistance)).getText().toString());

		shadowOf(trackList).performItemClick(0);
		Intent opened = shadowOf(longest).getNextStartedActivity();
		assertEquals(HistoryDashboardActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("Running", opened.getStringExtra("category"));
	}
}
