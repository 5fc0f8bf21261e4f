/*
 * Steps the summary screen forward by one period and reloads it, moving by year when the month is
 * -1 and by month otherwise.
 */
package com.braretia.android.ui.activity.history;

import android.view.View;

class ActivitySummaryNextListener implements View.OnClickListener {
	final ActivitySummaryActivity activity;
	ActivitySummaryNextListener(ActivitySummaryActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A year of -1 disables stepping.
		if (activity.selectedYear == -1) {
			return;
		}
		if (activity.selectedMonth == -1) {
			activity.selectedYear++;
		}
		else {
			activity.selectedMonth++;
			// Month indices run 0 to 11, so stepping past December wraps the month to January (11
			// becomes 0) and increments the year.
			if (activity.selectedMonth > 11) {
				activity.selectedMonth = 0;
				activity.selectedYear++;
			}
		}
		activity.loadData();
	}
}
