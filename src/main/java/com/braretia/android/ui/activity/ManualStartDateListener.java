/*
 * After a start date is picked, refreshes its button from the startDate picker. The passed year,
 * month and day are not used.
 */
package com.braretia.android.ui.activity;

class ManualStartDateListener implements DateChosenListener {
	final ManualActivity activity;

	ManualStartDateListener(ManualActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateChosen(int year, int month, int day) {
		activity.updateDateButton(activity.startDateButton, activity.startDate);
	}
}
