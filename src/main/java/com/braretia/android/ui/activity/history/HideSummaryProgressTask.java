/*
 * Hides the indeterminate progress spinner of an ActivitySummaryActivity; posting it through a
 * handler lets other threads ask for this.
 */
package com.braretia.android.ui.activity.history;

class HideSummaryProgressTask implements Runnable {

	final ActivitySummaryActivity activity;

	HideSummaryProgressTask(ActivitySummaryActivity activity) {
		super();
		this.activity = activity;
	}

	public void run() {
		activity.setSupportProgressBarIndeterminateVisibility(false);
	}

}
