/*
 * After a start time is picked, refreshes its button from the startTime picker. The passed hour
 * and minute are not used.
 */
package com.braretia.android.ui.activity;

class ManualStartTimeListener implements TimeSetListener {
	final ManualActivity activity;

	ManualStartTimeListener(ManualActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTimeChosen(int hourOfDay, int minute) {
		activity.updateTimeButton(activity.startTimeButton, activity.startTime);
	}
}
