/*
 * Saves an empty track whose start and end times are equal, clears the static upload service
 * reference and opens the upload list with trackid 0. It then creates the upload service by hand
 * so that the list's load task can go on. Finally it polls the database until the track's upload
 * status reaches 2, idling the main looper every 50 ms for at most 10 seconds.
 */
package com.braretia.android.ui.activity.review;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.braretia.android.database.DatabaseManager;
import com.braretia.android.geo.Track;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Uploading all pending tracks when the upload service is not yet running: once the service is up,
 * the stored track is queued and, having no points left to send, marked uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadListActivityTest {

	@Test
	public void firstUploadQueuesTheStoredTrack() throws Exception {
		DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication()).open();
		Track track = new Track(db);
		track.setUploadStatus(1);
		track.setStartTime(System.currentTimeMillis());
		track.setEndTime(System.currentTimeMillis());
		track.saveTrack();
		UploadServiceManager.service = null;

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadListActivity.class);
		// A trackid of 0 names no single track, which is how this test asks for all pending
		// tracks.
		intent.putExtra("trackid", 0);
		Robolectric.buildActivity(UploadListActivity.class, intent).setup();
		// The load task waits for the service that it asked to start.
		Robolectric.buildService(UploadService.class).create().startCommand(0, 1);

		long deadline = System.currentTimeMillis() + 10000;
		// Each turn runs the main looper so that posted results are handled, and the deadline
		// keeps a stalled upload from hanging the test.
		while (Track.loadTrack(db, track.getId()).getUploadStatusCode() != 2
				&& System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertEquals(2, Track.loadTrack(db, track.getId()).getUploadStatusCode());
		// After the upload, the list that loadTracks returns for these arguments is empty.
		assertEquals(0, Track.loadTracks(db, 1, true, 0, 0L).size());
	}
}
