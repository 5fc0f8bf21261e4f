/*
 * Uploads two workouts on today's date for a new user and opens the calendar screen. It then waits
 * until the month page at the pager's starting position shows both workouts in today's cell. day
 * walks that page's week rows for the cell whose first text is the day number and joins the texts
 * after it.
 */
package com.braretia.android.ui.activity.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braretia.android.Credentials;
import com.braretia.android.PreferenceStore;
import com.braretia.android.ui.MainLooper;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.server.LoopbackServer;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The calendar opens on the current month, whose page shows the workouts the server holds for it
 * on their days.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarTabsActivityTest {

	/** The texts under the given day's number on a month page, or "" before the page is filled. */
	private static String day(View page, int dayOfMonth) {
		// Null until the page's view holds the grid; the loop guard then turns it into an empty
		// answer.
		ViewGroup weeks = (ViewGroup) page.findViewById(R.id.calendarGrid);
		String texts = "";
		for (int w = 0; weeks != null && w < weeks.getChildCount(); w++) {
			ViewGroup week = (ViewGroup) weeks.getChildAt(w);
			for (int d = 0; d < week.getChildCount(); d++) {
				ViewGroup cell = (ViewGroup) week.getChildAt(d);
				// Cells without children are skipped; a cell matches only when its first child
				// reads the day number.
				if (cell.getChildCount() > 0 && ((TextView) cell.getChildAt(0)).getText().toString().equals("" + dayOfMonth)) {
					for (int i = 1; i < cell.getChildCount(); i++) {
						texts += ((TextView) cell.getChildAt(i)).getText() + " ";
					}
				}
			}
		}
		// trim drops the space after the last label: "Running " plus "Cycling " gives "Running
		// Cycling".
		return texts.trim();
	}

	@Test
	public void showsThisMonthsWorkoutsOnTheirDays() throws Exception {
		LoopbackServer.shared();
		Credentials credentials = LoopbackServer.signUp("calendar" + System.nanoTime());
		Calendar today = Calendar.getInstance();
		// 00:01 today keeps both uploads on today's date, the Cycling one two minutes after the
		// Running one.
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 1);
		LoopbackServer.upload(credentials, "Running", today.getTimeInMillis(), 60, 3);
		LoopbackServer.upload(credentials, "Cycling", today.getTimeInMillis() + 120000, 60, 8);
		PreferenceStore.saveCredentials(credentials, RuntimeEnvironment.getApplication());

		CalendarTabsActivity calendar = Robolectric.buildActivity(CalendarTabsActivity.class).setup().get();
		final ViewPager pager = (ViewPager) calendar.findViewById(R.id.pager);
		// The calendar opens on position 35, the page the rest of the test reads.
		assertEquals(35, pager.getCurrentItem());
		final int dayOfMonth = today.get(Calendar.DAY_OF_MONTH);
		// Waits for any text under today's number, then checks the exact joined labels.
		assertTrue(MainLooper.until(() -> day(((Fragment) pager.getAdapter().instantiateItem(pager, 35)).getView(), dayOfMonth).length() > 0));
		assertEquals("Running Cycling", day(((Fragment) pager.getAdapter().instantiateItem(pager, 35)).getView(), dayOfMonth));
	}
}
