/*
 * Seeds the loopback server with three workouts for a new user, opens the summary through the home
 * screen's first history tile, and reads the totals from the summary's text views. The intent the
 * tile started is passed to a second buildActivity, since Robolectric records started intents
 * without launching them. Waiting on currentPeriod before each group of reads keeps the counts
 * from being read before the server's reply fills them.
 */
package com.braretia.android.ui.activity.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.braretia.android.Credentials;
import com.braretia.android.PreferenceStore;
import com.braretia.android.ui.MainLooper;
import com.braretia.android.ui.activity.StartUpActivity;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.server.LoopbackServer;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The activity summary opened from the home screen's summary tile: the year's totals the server
 * computes from the uploaded workouts, one activity type picked in the spinner, then the year
 * before through the previous-period button.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivitySummaryActivityTest {

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheYearsTotalsAndStepsBack() throws Exception {
		LoopbackServer.shared();
		// nanoTime makes the user name unique, so uploads from other tests on the shared server
		// stay out of this user's totals.
		Credentials credentials = LoopbackServer.signUp("summary" + System.nanoTime());
		int year = Calendar.getInstance().get(Calendar.YEAR);
		// Both years' workouts fall on 1 January at 10:00 local time; the Cycling one starts two
		// hours later on the same day.
		long newYear = new GregorianCalendar(year, Calendar.JANUARY, 1, 10, 0).getTimeInMillis();
		long lastNewYear = new GregorianCalendar(year - 1, Calendar.JANUARY, 1, 10, 0).getTimeInMillis();
		// The totals below multiply the last two numbers into metres: 600 × 3 = 1800 m running,
		// 600 × 8 = 4800 m cycling, together 6.60 km; last year's 300 × 3 = 900 m.
		LoopbackServer.upload(credentials, "Running", newYear, 600, 3);
		LoopbackServer.upload(credentials, "Cycling", newYear + 7200000, 600, 8);
		LoopbackServer.upload(credentials, "Running", lastNewYear, 300, 3);
		PreferenceStore.saveCredentials(credentials, RuntimeEnvironment.getApplication());

		StartUpActivity home = Robolectric.buildActivity(StartUpActivity.class).setup().get();
		ViewPager tiles = (ViewPager) home.findViewById(R.id.activityHistoryPager);
		((Fragment) tiles.getAdapter().instantiateItem(tiles, 0)).getView().findViewById(R.id.startButton).performClick();
		Intent opened = shadowOf(home).getNextStartedActivity();
		final ActivitySummaryActivity summary = Robolectric.buildActivity(ActivitySummaryActivity.class, opened).setup().get();

		assertTrue(MainLooper.until(() -> text(summary, R.id.currentPeriod).equals("" + year)));
		assertEquals("2", text(summary, R.id.activities));
		assertEquals("6.60 km", text(summary, R.id.distance));
		// Two workouts this year against one last year gives +1.
		assertEquals("+1", text(summary, R.id.activitiesDiff));
		assertEquals("Compared to " + (year - 1), text(summary, R.id.comparedTo));

		// All, Cycling, Running
		summary.getSupportActionBar().setSelectedNavigationItem(2);
		// Running alone: one workout of 1800 m.
		assertEquals("1", text(summary, R.id.activities));
		assertEquals("1.80 km", text(summary, R.id.distance));

		// Reads after previousPeriod wait for the label to turn to last year, which holds only the
		// 900 m run.
		summary.findViewById(R.id.previousPeriod).performClick();
		assertTrue(MainLooper.until(() -> text(summary, R.id.currentPeriod).equals("" + (year - 1))));
		assertEquals("1", text(summary, R.id.activities));
		assertEquals("0.90 km", text(summary, R.id.distance));
	}
}
