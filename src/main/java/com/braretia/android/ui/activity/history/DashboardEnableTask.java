/*
 * Runnable that marks the dashboard signal as running, hides the progress spinner and makes the
 * pager rebuild its pages, so the loading page reflects the new state.
 */
package com.braretia.android.ui.activity.history;

class DashboardEnableTask implements Runnable {
	final HistoryDashboardActivity activity;
	
	DashboardEnableTask(HistoryDashboardActivity activity) {
		super();
		this.activity=activity;
	}

	@Override
	public void run() {
		try {
			activity.signalRunning = true;
			activity.setSupportProgressBarIndeterminateVisibility(false);
			activity.pagerAdapter.notifyDataSetChanged();
		}
		catch (Exception e) {	
		}
	}
}
