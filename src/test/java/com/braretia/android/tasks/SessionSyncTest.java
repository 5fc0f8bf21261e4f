/*
 * Checks a live session's round trip to the loopback server. A new account is signed up and
 * stored, profile fields are written to preferences, and SyncTask sends them under a unique
 * session id while the test polls the server's record for that id. It then builds an unsaved
 * track, finishes the session with FinishLiveLauncher, and polls until the record's live flag
 * turns false before checking the values taken from the track.
 */
package com.braretia.android.tasks;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.braretia.android.Credentials;
import com.braretia.android.PreferenceStore;
import com.braretia.android.database.DatabaseManager;
import com.braretia.android.geo.Track;
import com.braretia.android.ui.activity.Idle;
import com.braretia.server.LoopbackServer;
import com.braretia.server.ServerReports;
import com.braretia.server.StandInServer;

/**
 * J26: a session's profile sent to the server as the screens do (SyncTask with the session id),
 * then the session finished (FinishLiveLauncher with the recorded track).
 */
@RunWith(RobolectricTestRunner.class)
public class SessionSyncTest {

	@Test
	public void theProfileIsSyncedThenTheSessionFinishedWithTheTracksValues() throws Exception {
		StandInServer server = LoopbackServer.shared();
		Context app = RuntimeEnvironment.getApplication();
		// The nanoTime suffix keeps the username unique on the shared server across tests and
		// runs.
		Credentials account = LoopbackServer.signUp("sync" + System.nanoTime());
		PreferenceStore.saveCredentials(account, app);
		PreferenceStore.setCategory(app, "Cycling");
		PreferenceStore.setLocation(app, "Ridgeway");
		PreferenceStore.setEvent(app, "Audax");
		PreferenceStore.setTags(app, "hilly");
		// The session id is made unique the same way, so the record read back belongs to this run
		// only.
		String sid = "" + System.nanoTime();

		new SyncTask(app, sid).execute();
		// SyncTask does its work off the calling thread, so the test waits until the server holds
		// the session before reading it.
		Idle.until(() -> ServerReports.session(server, sid) != null);
		Map<String, String> synced = ServerReports.session(server, sid);
		assertEquals("Cycling", synced.get("category"));
		assertEquals("Ridgeway", synced.get("location"));
		assertEquals("Audax", synced.get("event"));
		assertEquals("hilly", synced.get("tags"));
		assertEquals("true", synced.get("live"));

		Track track = new Track(new DatabaseManager(app).open());
		track.setName("Cycling");
		track.setNotes("Ridgeway");
		track.setLocation("Audax 200");
		track.setCategory("hilly");
		track.setDescription("windy at the top");
		track.setUnits(1);
		new FinishLiveLauncher(app, track, PreferenceStore.getCredentials(app), sid).startFinishing();
		// The wait is on live turning false rather than on the record existing, because the sync
		// has already created the record.
		Idle.until(() -> "false".equals(ServerReports.session(server, sid).get("live")));
		Map<String, String> finished = ServerReports.session(server, sid);
		// The track's location value comes back as the event and its description as the notes, and
		// units arrives as the string form of the int.
		assertEquals("Audax 200", finished.get("event"));
		assertEquals("windy at the top", finished.get("notes"));
		assertEquals("1", finished.get("units"));
	}
}
