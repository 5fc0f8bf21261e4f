/*
 * Dialog choice listener that sets the summary's month and year filter from the chosen item,
 * reloads the data, then closes the dialog.
 */
package com.braretia.android.ui.activity.history;

import android.content.DialogInterface;

class SortChoiceListener implements DialogInterface.OnClickListener {

	final ActivitySummaryActivity activity;

	SortChoiceListener(ActivitySummaryActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 0: current month, 1: whole current year, otherwise: no restriction
		if (which == 0) {
			activity.selectedMonth = activity.currentMonth;
			activity.selectedYear = activity.currentYear;
		} else if (which == 1) {
			// A value of -1 lifts that part of the filter, so item 1 keeps the current year but
			// includes every month.
			activity.selectedMonth = -1;
			activity.selectedYear = activity.currentYear;
		} else {
			activity.selectedMonth = -1;
			activity.selectedYear = -1;
		}
		// Runs after both selection fields are set, so loadData sees the new filter.
		activity.loadData();
		dialog.dismiss();

	}

}
