/*
 * Exercises the events screen in two ways. The first test parses a two-event reply with
 * EventsHandler and builds the activity from saved state so it skips its own sync. It then pushes
 * the parsed events in through the events field and postLoadedEvents, as the sync thread would.
 * The second test lets the screen sync from the server, then checks read and clear against fresh
 * server reads made through isRead and XmlLoader.getEvents.
 */
package com.braretia.android.ui.activity.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.braretia.android.Credentials;
import com.braretia.android.PreferenceStore;
import com.braretia.android.ui.MainLooper;
import com.braretia.android.ui.activity.history.fragment.Event;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.android.xml.EventsHandler;
import com.braretia.android.xml.XmlException;
import com.braretia.android.xml.XmlLoader;
import com.braretia.android.xml.XmlReplies;
import com.braretia.android.xml.data.EventGroup;
import com.braretia.server.LoopbackServer;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The events screen: an events reply read by the app's handler, posted to the list as the sync
 * thread does, and a row opening the track it links to; and the server's notices synced, one read
 * and all cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class EventListActivityTest {

	@Test
	public void listsLoadedEventsAndOpensTheirTrack() throws Exception {
		// Only the first event has a link; its path carries the user, the category and the id 31
		// that the click must turn into extras.
		String reply = "<Events><Event><id>5</id><message>Ann ran 10 km</message>"
				+ "<link>/track/detail/ann/Running/31</link><read>true</read><subjectId>31</subjectId></Event>"
				+ "<Event><id>6</id><message>Bob rode 40 km</message><read>true</read><subjectId>32</subjectId></Event></Events>";
		EventGroup group = new EventGroup();
		XmlReplies.parse(reply, new EventsHandler(group));
		// Parsing must leave the group expanded.
		assertTrue(group.isExpanded());

		// A restored (empty) list keeps onResume from starting a network sync.
		Bundle saved = new Bundle();
		saved.putParcelableArrayList("events", new ArrayList());
		// create(saved) replaces setup() because it is the way to hand onCreate that bundle.
		EventListActivity activity = Robolectric.buildActivity(EventListActivity.class)
				.create(saved).start().resume().get();

		// Assigned before postLoadedEvents reads it; the handler queues the work on the main
		// looper and the idle below runs it.
		activity.events = group.getEvents();
		activity.postLoadedEvents(new Handler(Looper.getMainLooper()));
		shadowOf(Looper.getMainLooper()).idle();

		ListView list = activity.getListView();
		assertEquals(2, list.getAdapter().getCount());
		TextView message = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.eventMessage);
		assertEquals("Ann ran 10 km", message.getText().toString());

		// Running appears only in the link, so the category extra has to come from it; 31 matches
		// both the link and subjectId.
		shadowOf(list).performItemClick(0);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(HistoryDashboardActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(31, opened.getIntExtra("trackId", 0));
		assertEquals("Running", opened.getStringExtra("category"));
	}

	@Test
	public void syncsReadsAndClearsTheServersEvents() throws Exception {
		LoopbackServer.shared();
		// nanoTime keeps this user's notices apart from other tests' on the shared server.
		Credentials credentials = LoopbackServer.signUp("notices" + System.nanoTime());
		// Two uploads an hour apart give the two notices the list waits for.
		LoopbackServer.upload(credentials, "Running", System.currentTimeMillis() - 7200000, 60, 3);
		LoopbackServer.upload(credentials, "Cycling", System.currentTimeMillis() - 3600000, 60, 8);
		PreferenceStore.saveCredentials(credentials, RuntimeEnvironment.getApplication());

		EventListActivity activity = Robolectric.buildActivity(EventListActivity.class).setup().get();
		final ListView list = activity.getListView();
		assertTrue(MainLooper.until(() -> list.getAdapter().getCount() == 2));

		// opening the second notice's track marks it read on the server
		shadowOf(list).performItemClick(1);
		// Only the clicked notice turns read on the server; position 0 stays unread.
		assertTrue(MainLooper.until(() -> isRead(credentials, 1)));
		assertFalse(isRead(credentials, 0));

		// The clear menu item must empty both the list and the server's copy.
		shadowOf(activity).clickMenuItem(R.id.clearEvents);
		assertTrue(MainLooper.until(() -> list.getAdapter().getCount() == 0));
		assertEquals(0, XmlLoader.getEvents(credentials, false).getEvents().size());
	}

	/**
	 * Reads the server's list fresh on each call and takes isSelected as the read flag; the
	 * checked XmlException becomes an AssertionError so the method fits inside MainLooper.until's
	 * lambda.
	 */
	private static boolean isRead(Credentials credentials, int position) {
		try {
			return ((Event) XmlLoader.getEvents(credentials, false).getEvents().get(position)).isSelected();
		} catch (XmlException e) {
			throw new AssertionError(e);
		}
	}
}
