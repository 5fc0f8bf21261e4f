/*
 * Runnable that marks the dashboard data as stale, hides the progress spinner and makes the pager
 * rebuild its pages, so the loading page reflects the new state.
 */
package com.braretia.android.ui.activity.history;

class DashboardReadyTask implements Runnable {
	final HistoryDashboardActivity activity;
	
	DashboardReadyTask(HistoryDashboardActivity activity) {
		super();
		this.activity=activity;
	}

	@Override
	public void run() {
		try {
			activity.dataStale = true;
			activity.setSupportProgressBarIndeterminateVisibility(false);
			activity.pagerAdapter.notifyDataSetChanged();
		}
		catch (Exception e) {	
		}
	}
}
