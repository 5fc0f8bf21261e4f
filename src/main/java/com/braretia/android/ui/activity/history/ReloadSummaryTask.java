/*
 * A Runnable that can be posted to a handler; it calls updateView(false) on an
 * ActivitySummaryActivity.
 */
package com.braretia.android.ui.activity.history;

class ReloadSummaryTask implements Runnable {

	final ActivitySummaryActivity activity;

	ReloadSummaryTask(ActivitySummaryActivity activity) {
		super();
		this.activity = activity;
	}

	public void run() {
		activity.updateView(false);
	}

}
