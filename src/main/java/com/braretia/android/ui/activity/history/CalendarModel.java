/*
 * Holds the month, year, week start and track collection. render clears the grid and adds one row
 * per week with seven equal cells. Cells outside the month stay empty, and each day cell gets its
 * number plus one clickable label for each track getTracks finds on that day. setTracks swaps the
 * collection in before a redraw.
 */
package com.braretia.android.ui.activity.history;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braretia.android.ui.activity.pro.R;
import com.braretia.android.xml.data.TrackData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;

/**
 * One month of the workout calendar: places tracks on the days they started and draws the weeks
 * into the calendarGrid of the calendar layout. A track cell opens its dashboard.
 */
public class CalendarModel {
	protected int month;
	protected int year;
	protected boolean mondayFirst;
	/**
	 * A raw collection of TrackData. getTracks iterates it without a null check, so render must
	 * only run once it has been set.
	 */
	protected Collection tracks;

	/**
	 * month is 0-based as in Calendar.MONTH.
	 */
	public CalendarModel(int month, int year, Collection tracks, boolean mondayFirst) {
		this.month = month;
		this.year = year;
		this.tracks = tracks;
		this.mondayFirst = mondayFirst;
	}

	/**
	 * Returns false while there are no tracks to draw (not yet loaded).
	 */
	public boolean setTracks(Collection tracks) {
		this.tracks = tracks;
		return tracks != null;
	}

	/**
	 * The tracks that started on the given day of this month, in list order.
	 */
	public ArrayList getTracks(int day) {
		ArrayList result = new ArrayList();
		// One calendar is reused for every track. It uses the default time zone, so a track is
		// placed on its local start day.
		GregorianCalendar start = new GregorianCalendar();
		for (Object o : tracks) {
			TrackData track = (TrackData) o;
			start.setTimeInMillis(track.getStart_time());
			if (start.get(Calendar.YEAR) == year && start.get(Calendar.MONTH) == month
					&& start.get(Calendar.DAY_OF_MONTH) == day) {
				result.add(track);
			}
		}
		return result;
	}

	public void render(View root, Activity activity) {
		LinearLayout grid = (LinearLayout) root.findViewById(R.id.calendarGrid);
		grid.removeAllViews();

		GregorianCalendar first = new GregorianCalendar(year, month, 1);
		int weekStart = mondayFirst ? Calendar.MONDAY : Calendar.SUNDAY;
		// Empty cells before the 1st, e.g. a month starting on Thursday has 3 in a Monday-first week.
		int blanks = (first.get(Calendar.DAY_OF_WEEK) - weekStart + 7) % 7;
		int days = first.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Rounds up to whole weeks: 3 blanks plus 31 days is 34 cells, and (34 + 6) / 7 = 5 rows.
		// A 28-day month that starts on the week's first day fills exactly 4 rows.
		int weeks = (blanks + days + 6) / 7;

		for (int w = 0; w < weeks; w++) {
			LinearLayout week = new LinearLayout(activity);
			week.setOrientation(LinearLayout.HORIZONTAL);
			// Height 0 with weight 1 shares the grid height equally among the week rows, just as
			// the cells share the width.
			grid.addView(week, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
			for (int d = 0; d < 7; d++) {
				LinearLayout cell = new LinearLayout(activity);
				cell.setOrientation(LinearLayout.VERTICAL);
				week.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
				// Trace with 3 blanks: w 0 and d 3 give day 1, while w 0 and d 0 give day -2,
				// which the next check leaves blank.
				int day = w * 7 + d - blanks + 1;
				if (day < 1 || day > days) {
					continue;
				}
				TextView dayLabel = new TextView(activity);
				dayLabel.setText(String.valueOf(day));
				dayLabel.setGravity(Gravity.RIGHT);
				cell.addView(dayLabel);
				// getTracks scans the whole collection each time, so render walks it once for
				// every day of the month.
				for (Object o : getTracks(day)) {
					TrackData track = (TrackData) o;
					TextView trackCell = new TextView(activity);
					trackCell.setText(track.getAuthor());
					trackCell.setTextColor(0xffffffff);
					trackCell.setBackgroundColor(0xff3366aa);
					trackCell.setOnClickListener(new OpenDashboardListener(this, activity, track));
					cell.addView(trackCell);
				}
			}
		}
	}
}
