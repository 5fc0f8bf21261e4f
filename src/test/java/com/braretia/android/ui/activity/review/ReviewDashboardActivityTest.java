/*
 * Saves a bare track with only its upload status, altitudes and flags set, then opens its review
 * dashboard. It checks that the summary page shows both altitudes as formatted by
 * Altitude.formatWithUnit and that the first altitude row is visible.
 */
package com.braretia.android.ui.activity.review;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.braretia.android.database.DatabaseManager;
import com.braretia.android.geo.Track;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.geo.model.Altitude;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Reviewing a stored track: its summary page shows the altitudes as text (an int handed to
 * setText would be read as a resource id).
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewDashboardActivityTest {

	@Test
	public void summaryShowsTheStoredAltitudes() {
		DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication()).open();
		Track track = new Track(db);
		track.setUploadStatus(1);
		track.setMaxAltitude(250);
		track.setMinAltitude(12);
		// Flag 8 leaves only the summary page (no map, no charts).
		track.setFlags(8);
		// The track must be in the database before the dashboard opens, since the dashboard loads
		// it by the id passed in the intent.
		track.saveTrack();

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReviewDashboardActivity.class);
		intent.putExtra("trackid", (int) track.getId());
		ReviewDashboardActivity activity = Robolectric.buildActivity(ReviewDashboardActivity.class, intent)
				.setup().get();

		// The expected strings come from the same formatter with 0 as its second argument, so the
		// check holds whichever unit the formatter picks. A wrong path would show a resource
		// lookup of 250, not this text.
		assertEquals(Altitude.formatWithUnit(250f, 0), ((TextView) activity.findViewById(R.id.maxAltitude)).getText().toString());
		assertEquals(Altitude.formatWithUnit(12f, 0), ((TextView) activity.findViewById(R.id.minAltitude)).getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.altitudeRow1).getVisibility());
	}
}
