package com.braretia.android.ui.activity.record.fragment;

/** Polls the dashboard data and reschedules itself every second. */
class RefreshRunnable implements Runnable {
	DashFragment dashFragment;
	RefreshRunnable(DashFragment df) {
		dashFragment = df;
	}
	
	public void run() {
		dashFragment.pollDashboard();
		// Reschedules itself every 1000 ms until onPause removes the callback.
		dashFragment.handler.postDelayed(dashFragment.refreshTask, 1000L);
		
	}
}
