/*
 * Parses a one-track calendar reply with TrackDataHandler into a TrackMetaCatalog and hands its
 * entries to a CalendarModel for February 2024. The model is rendered into an inflated calendar
 * layout outside any calendar screen. The grid is read as rows of week views whose day cells hold
 * the day number first and the track labels after it, and a click on a label must start the
 * dashboard for that track.
 */
package com.braretia.android.ui.activity.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braretia.android.ui.activity.pro.R;
import com.braretia.android.xml.TrackDataHandler;
import com.braretia.android.xml.XmlReplies;
import com.braretia.android.xml.data.TrackMetaCatalog;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The calendar page: the statsdata calendar reply read by the app's handler, its tracks placed on
 * the days they started, and a track cell opening that track's dashboard.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarModelTest {

	@Test
	public void placesTracksOnTheirDaysAndOpensTheDashboard() throws Exception {
		long started = new GregorianCalendar(2024, Calendar.FEBRUARY, 14, 10, 0).getTimeInMillis();
		// startedTimeMillis is 10:00 on the 14th in the default time zone, well away from a day
		// boundary.
		String reply = "<Tracks><Track><id>7</id><username>ann</username><category>Running</category>"
				+ "<startedTimeMillis>" + started + "</startedTimeMillis></Track></Tracks>";
		TrackMetaCatalog catalog = new TrackMetaCatalog();
		XmlReplies.parse(reply, new TrackDataHandler(catalog));

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		View root = LayoutInflater.from(activity).inflate(R.layout.calendar, null);
		CalendarModel model = new CalendarModel(Calendar.FEBRUARY, 2024, null, true);
		// setTracks answers false for null and true for the parsed list; render comes after it so
		// the track is drawn.
		assertFalse(model.setTracks(null));
		assertTrue(model.setTracks(catalog.getEntries()));
		model.render(root, activity);

		// 1 February 2024 is a Thursday: three blank cells, five weeks, the 14th on week 3's Wednesday.
		ViewGroup grid = (ViewGroup) root.findViewById(R.id.calendarGrid);
		assertEquals(5, grid.getChildCount());
		// Row 2, column 2: week three's Wednesday, which the count above makes the 14th.
		ViewGroup day = (ViewGroup) ((ViewGroup) grid.getChildAt(2)).getChildAt(2);
		assertEquals("14", ((TextView) day.getChildAt(0)).getText().toString());
		TextView track = (TextView) day.getChildAt(1);
		assertEquals("Running", track.getText().toString());
		// The 13th, one cell to the left, holds only its number, so the track lands on no
		// neighbouring day.
		assertEquals(1, ((ViewGroup) ((ViewGroup) grid.getChildAt(2)).getChildAt(1)).getChildCount());

		track.performClick();
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(HistoryDashboardActivity.class.getName(), opened.getComponent().getClassName());
		// The default 0 keeps a missing trackId from passing; 7 and Running both come from the
		// parsed reply.
		assertEquals(7, opened.getIntExtra("trackId", 0));
		assertEquals("Running", opened.getStringExtra("category"));
	}
}
