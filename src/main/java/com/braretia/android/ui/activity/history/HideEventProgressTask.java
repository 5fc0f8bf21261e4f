/*
 * Hides the indeterminate progress spinner of an EventListActivity; posting it through a handler
 * lets other threads ask for this.
 */
package com.braretia.android.ui.activity.history;

class HideEventProgressTask implements Runnable {

	final EventListActivity activity;

	HideEventProgressTask(EventListActivity activity) {
		super();
		this.activity = activity;
	}

	public void run() {
		activity.setSupportProgressBarIndeterminateVisibility(false);
	}
}
