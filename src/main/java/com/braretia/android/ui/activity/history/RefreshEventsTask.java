package com.braretia.android.ui.activity.history;

class RefreshEventsTask implements Runnable {

	final EventListActivity activity;

	RefreshEventsTask(EventListActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Wraps refreshList so it can be posted to a handler.
	 */
	public void run() {
		activity.refreshList();
	}
}
