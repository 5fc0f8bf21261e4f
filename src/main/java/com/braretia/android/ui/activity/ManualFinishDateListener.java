/*
 * After a finish date is picked, refreshes its button from the finishDate picker. The passed year,
 * month and day are not used.
 */
package com.braretia.android.ui.activity;

class ManualFinishDateListener implements DateChosenListener {
	final ManualActivity activity;

	ManualFinishDateListener(ManualActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateChosen(int year, int month, int day) {
		activity.updateDateButton(activity.finishDateButton, activity.finishDate);
	}
}
