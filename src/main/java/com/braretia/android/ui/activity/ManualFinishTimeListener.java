/*
 * After a finish time is picked, refreshes its button from the finishTime picker. The passed hour
 * and minute are not used.
 */
package com.braretia.android.ui.activity;

class ManualFinishTimeListener implements TimeSetListener {
	final ManualActivity activity;

	ManualFinishTimeListener(ManualActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTimeChosen(int hourOfDay, int minute) {
		activity.updateTimeButton(activity.finishTimeButton, activity.finishTime);
	}
}
