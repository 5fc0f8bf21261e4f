/*
 * Sets one month's tabsFailed flag on CalendarTabsActivity, hides the spinner and refreshes the
 * pager. CalendarPagerAdapter then rebuilds that month's page as a LoadingFragment.
 */
package com.braretia.android.ui.activity.history;

class MarkMonthCompletedTask implements Runnable {

	final CalendarTabsActivity activity;
	/**
	 * The month page position used by CalendarPagerAdapter, from 0 to 35.
	 */
	final int index;

	MarkMonthCompletedTask(CalendarTabsActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	public void run() {
		activity.tabsFailed[index] = true;
		activity.setSupportProgressBarIndeterminateVisibility(false);
		activity.pagerAdapter.notifyDataSetChanged();
	}
}
