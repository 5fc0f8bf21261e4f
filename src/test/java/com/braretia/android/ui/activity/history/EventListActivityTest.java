package com.braretia.android.ui.activity.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.braretia.android.ui.activity.pro.R;
import com.braretia.android.xml.EventsHandler;
import com.braretia.android.xml.XmlReplies;
import com.braretia.android.xml.data.EventGroup;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The events screen: an events reply read by the app's handler, posted to the list as the sync
 * thread does, and a row opening the track it links to.
 */
@RunWith(RobolectricTestRunner.class)
public class EventListActivityTest {

	@Test
	public void listsLoadedEventsAndOpensTheirTrack() throws Exception {
		String reply = "<Events><Event><id>5</id><message>Ann ran 10 km</message>"
				+ "<link>/track/detail/ann/Running/31</link><read>true</read><subjectId>31</subjectId></Event>"
				+ "<Event><id>6</id><message>Bob rode 40 km</message><read>true</read><subjectId>32</subjectId></Event></Events>";
		EventGroup group = new EventGroup();
		XmlReplies.parse(reply, new EventsHandler(group));
		assertTrue(group.isExpanded());

		// A restored (empty) list keeps onResume from starting a network sync.
		Bundle saved = new Bundle();
		saved.putParcelableArrayList("events", new ArrayList());
		EventListActivity activity = Robolectric.buildActivity(EventListActivity.class)
				.create(saved).start().resume().get();

		activity.events = group.getEvents();
		activity.postLoadedEvents(new Handler(Looper.getMainLooper()));
		shadowOf(Looper.getMainLooper()).idle();

		ListView list = activity.getListView();
		assertEquals(2, list.getAdapter().getCount());
		TextView message = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.eventMessage);
		assertEquals("Ann ran 10 km", message.getText().toString());

		shadowOf(list).performItemClick(0);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(HistoryDashboardActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(31, opened.getIntExtra("trackId", 0));
		assertEquals("Running", opened.getStringExtra("category"));
	}
}
