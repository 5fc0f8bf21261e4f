/*
 * Signs up a fresh account on the loopback server, stores its credentials without a token and
 * records a track two hours back. It then walks the upload from the review dashboard's menu,
 * through the confirm dialog, to the upload list and the upload service. Each step feeds the next:
 * the intent the dashboard starts builds the list activity, and the service intent the list starts
 * builds the service. The final check asks the server for the account's recently added workouts.
 */
package com.braretia.android.ui.activity.review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.braretia.android.Credentials;
import com.braretia.android.PreferenceStore;
import com.braretia.android.database.DatabaseManager;
import com.braretia.android.geo.RecordedTracks;
import com.braretia.android.geo.Track;
import com.braretia.android.ui.MainLooper;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.android.xml.XmlLoader;
import com.braretia.android.xml.data.TrackData;
import com.braretia.android.xml.data.TrackMetaCatalog;
import com.braretia.server.LoopbackServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Uploading a stored track from its review: confirmed, signed in (the account has no
 * subscription), queued on the upload screen and sent, after which the server holds the workout.
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewUploadTest {

	@Test
	public void theUploadedTrackReachesTheServer() throws Exception {
		LoopbackServer.shared();
		// A nanosecond suffix gives each run a new user name, so the server's recently added list
		// holds only this run's workout.
		String name = "uploader" + System.nanoTime();
		Credentials credentials = LoopbackServer.signUp(name);
		// The token is cleared before the credentials are stored. The later hasValidToken check
		// can then pass only if the upload flow signed in again.
		credentials.setToken(null);
		PreferenceStore.saveCredentials(credentials, RuntimeEnvironment.getApplication());
		final DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication()).open();
		long start = System.currentTimeMillis() - 7200000;
		final long id = RecordedTracks.record(RuntimeEnvironment.getApplication(), start, 600, 3).getId();
		// Clearing the static service reference puts the upload screen in the state where the
		// service is not yet running.
		UploadServiceManager.service = null;

		Intent review = new Intent(RuntimeEnvironment.getApplication(), ReviewDashboardActivity.class);
		review.putExtra("trackid", (int) id);
		final ReviewDashboardActivity dashboard = Robolectric.buildActivity(ReviewDashboardActivity.class, review).setup().get();
		shadowOf(dashboard).clickMenuItem(R.id.upload);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The dashboard starts the upload list only after the confirm and sign-in work has run, so
		// the test waits for the started intent instead of reading it at once.
		assertTrue(MainLooper.until(() -> shadowOf(dashboard).peekNextStartedActivity() != null));
		Intent uploads = shadowOf(dashboard).getNextStartedActivity();
		assertEquals(UploadListActivity.class.getName(), uploads.getComponent().getClassName());
		assertEquals(id, uploads.getIntExtra("trackid", 0));
		// signed in: the token is kept
		assertTrue(PreferenceStore.getCredentials(RuntimeEnvironment.getApplication()).hasValidToken());

		UploadListActivity list = Robolectric.buildActivity(UploadListActivity.class, uploads).setup().get();
		Robolectric.buildService(UploadService.class, shadowOf(list).getNextStartedService()).create().startCommand(0, 1);
		// The upload runs asynchronously, so the test waits until the stored track reaches upload
		// status 2. The test treats that status as the sent state.
		assertTrue(MainLooper.until(() -> Track.loadTrack(db, id).getUploadStatusCode() == 2));

		List<TrackData> onServer = new ArrayList<TrackData>(((TrackMetaCatalog) XmlLoader.getStats(name, null, "recentlyAdded")).getEntries());
		assertEquals(1, onServer.size());
		assertEquals(start, onServer.get(0).getStart_time());
		// The start time must match exactly, while the duration may differ from 1800 by up to 5.
		assertEquals(1800, onServer.get(0).getDuration_value(), 5);
	}
}
