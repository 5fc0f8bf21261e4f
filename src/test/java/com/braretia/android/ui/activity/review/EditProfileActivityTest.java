/*
 * Records a track, opens its review dashboard and drives the profile editor that the dashboard's
 * menu starts. It then checks what the database and the dashboard title hold after saving, and
 * finally deletes the track through the dashboard's confirm dialog. The database handle opened at
 * the start is reused for every reload. The dashboard stays alive throughout, so its title and its
 * finishing state can be checked after each step.
 */
package com.braretia.android.ui.activity.review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.braretia.android.database.DatabaseManager;
import com.braretia.android.geo.RecordedTracks;
import com.braretia.android.geo.Track;
import com.braretia.android.ui.activity.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * From a stored track's review: its profile edited and saved (the review follows), then the track
 * deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {

	@Test
	public void editsThenDeletesTheTrack() {
		DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication()).open();
		// The track starts two hours (7,200,000 ms) before now. Only its id is kept, and every
		// later check reloads the track from the database by that id.
		long id = RecordedTracks.record(RuntimeEnvironment.getApplication(), System.currentTimeMillis() - 7200000, 120, 3).getId();
		Intent review = new Intent(RuntimeEnvironment.getApplication(), ReviewDashboardActivity.class);
		// The id is put as an int extra, because an int read of this key would not find a long
		// extra.
		review.putExtra("trackid", (int) id);
		ReviewDashboardActivity dashboard = Robolectric.buildActivity(ReviewDashboardActivity.class, review).setup().get();

		shadowOf(dashboard).clickMenuItem(R.id.track_profile);
		// The intent started by the menu click builds the editor, so the editor works on the same
		// track the dashboard shows.
		EditProfileActivity profile = Robolectric.buildActivity(EditProfileActivity.class, shadowOf(dashboard).getNextStartedActivity())
				.setup().get();
		profile.setCategory("Cycling");
		((EditText) profile.findViewById(R.id.locationtext)).setText("Riverside");
		((EditText) profile.findViewById(R.id.eventtext)).setText("Club ride");
		profile.findViewById(R.id.save).performClick();
		// Idling the main looper lets the work queued by the save click run before any assertion
		// reads the database or the title.
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(profile.isFinishing());
		Track stored = Track.loadTrack(db, id);
		// the track keeps the category as its name, the location as notes and the event as location
		assertEquals("Cycling", stored.getName());
		assertEquals("Riverside", stored.getNotes());
		assertEquals("Club ride", stored.getLocation());
		assertEquals("Cycling", dashboard.getSupportActionBar().getTitle());

		// Deleting asks for confirmation first. The positive button must be pressed and the looper
		// idled before the dashboard finishes and the row is gone.
		shadowOf(dashboard).clickMenuItem(R.id.delete);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(dashboard.isFinishing());
		assertNull(Track.loadTrack(db, id));
	}
}
