/*
 * Runnable that marks the dashboard signal as visible, hides the progress spinner and makes the
 * pager rebuild its pages, so the loading page reflects the new state.
 */
package com.braretia.android.ui.activity.history;

class DashboardLoadedTask implements Runnable {
	final HistoryDashboardActivity activity;
	
	DashboardLoadedTask(HistoryDashboardActivity activity) {
		super();
		this.activity=activity;
	}

	@Override
	public void run() {
		try {
			activity.signalVisible = true;
			activity.setSupportProgressBarIndeterminateVisibility(false);
			activity.pagerAdapter.notifyDataSetChanged();
		}
		catch (Exception e) {	
		}
	}
}
