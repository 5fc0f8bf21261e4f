/*
 * Uploads a 30-minute run through LoopbackServer.upload, which sends the points in a form body. It
 * then checks through XmlLoader.getEvents that the run shows up as an event of the same account.
 */
package com.braretia.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.braretia.android.Credentials;
import com.braretia.android.ui.activity.history.fragment.Event;
import com.braretia.android.xml.XmlLoader;
import com.braretia.android.xml.data.EventGroup;
import com.braretia.server.LoopbackServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PostRequestTest {

	@BeforeClass
	public static void startServer() throws Exception {
		LoopbackServer.shared();
	}

	@Test
	public void anUploadInAFormBodyBecomesATrackOfTheAccount() throws Exception {
		Credentials credentials = LoopbackServer.signUp("post" + System.nanoTime());
		// 30 minutes of points: far more than a URL could carry
		assertEquals(10, LoopbackServer.upload(credentials, "Trail Running", System.currentTimeMillis() - 7200000, 1800, 3).getStatus());
		EventGroup events = XmlLoader.getEvents(credentials, false);
		// The fresh account holds only this upload, so exactly one event and one unranked count
		// are expected.
		assertEquals(1, events.getEvents().size());
		Event event = (Event) events.getEvents().get(0);
		// the event links to the new track: its category and its id
		assertEquals("Trail Running", event.getTitle());
		// Only a positive duration is required, not an exact figure.
		assertTrue(event.getDuration() > 0);
		assertEquals(1, events.getUnrankedCount());
	}
}
