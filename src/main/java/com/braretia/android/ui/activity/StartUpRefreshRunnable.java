package com.braretia.android.ui.activity;

import com.braretia.android.tasks.EventRequestTask;

/**
 * {@link Runnable} which starts a new {@link EventRequestTask} every ten
 * seconds, cancelling the previous one.
 */
class StartUpRefreshRunnable implements Runnable {

	private final StartUpActivity activity;
	
	StartUpRefreshRunnable(StartUpActivity activity) {
		this.activity = activity; 
	}
	
	@Override
	public void run() {
		// The previous request is cancelled first, so at most one EventRequestTask from this loop
		// is in flight.
		if (activity.pendingTask != null) {
			activity.pendingTask.cancel(true);
		}
		activity.pendingTask = new EventRequestTask(activity, activity);
		activity.pendingTask.execute();
		// Reposts itself every 10000 ms (10 s) and keeps running until it is removed from
		// activity.handler.
		activity.handler.postDelayed(this, 10000);
	}
}
