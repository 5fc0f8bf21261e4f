/*
 * Pages through 36 months, one page per month, with the last page being the current month. getItem
 * reads three per-month flag arrays owned by CalendarTabsActivity. If any flag is set for that
 * month, it shows a LoadingFragment; otherwise it shows a CalendarFragment. Because
 * getItemPosition returns POSITION_NONE, notifyDataSetChanged rebuilds every page, so a changed
 * flag shows up on screen.
 */
package com.braretia.android.ui.activity.history;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.braretia.android.ui.activity.LoadingFragment;
import com.braretia.android.ui.activity.history.fragment.CalendarFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class CalendarPagerAdapter extends FragmentStatePagerAdapter {

	/**
	 * Formats page titles as a short month name followed by the year.
	 */
	SimpleDateFormat monthFormat = new SimpleDateFormat("MMM yyyy");
	final CalendarTabsActivity activity;

	public CalendarPagerAdapter(CalendarTabsActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// The count is fixed at 36, and getItem indexes the activity's three flag arrays by
		// position, so each array needs at least 36 entries.
		return 36;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment;
		// Any one of the three flags chooses the placeholder, and all three are passed on so it
		// can show which state applies.
		if (activity.tabsStale[position] || activity.tabsFailed[position] || activity.tabsRequested[position]) {
			LoadingFragment loading = LoadingFragment.newInstance(position);
			loading.setState(activity.tabsStale[position], activity.tabsFailed[position], activity.tabsRequested[position]);
			fragment = loading;
		} else {
			fragment = CalendarFragment.newInstance(position);
		}
		return fragment;
	}

	@Override
	public int getItemPosition(Object object) {
		// this forces fragment recreation when we call notifyDataSetChanged
		return POSITION_NONE;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The shift starts from today, so position 0 is 35 months back and position 34 is last
		// month.
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTime(new Date());
		// the last page is the current month
		cal.add(Calendar.MONTH, position - 35);
		// The day is pinned to 10 after the month shift; only month and year reach the formatter.
		cal.set(Calendar.DAY_OF_MONTH, 10);

		return monthFormat.format(cal.getTime());
	}

}
