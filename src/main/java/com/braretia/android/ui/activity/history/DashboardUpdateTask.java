/*
 * Runnable that applies a loaded track to the dashboard. It sets the action bar icon and title
 * from the track start time and zeroes tab groups that have nothing to show. It shows or hides the
 * live signal bar, then switches the pager from its loading page to the full tab set. Any
 * Throwable is logged instead of propagating.
 */
package com.braretia.android.ui.activity.history;

import android.util.Log;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;
import com.braretia.android.ui.activity.ActivityCategories;

class DashboardUpdateTask implements Runnable {
	final HistoryDashboardActivity activity;
	
	DashboardUpdateTask(HistoryDashboardActivity activity) {
		super();
		this.activity=activity;
	}

	@Override
	public void run() {
		try {
		activity.setSupportProgressBarIndeterminateVisibility(false);
		ActionBar actionBar=activity.getSupportActionBar();
		actionBar.setIcon(ActivityCategories.getInstance(activity).getIcon(activity.trackData.getStartTime()));
		actionBar.setTitle(activity.trackData.getStartTime());
		// Tab counts must be adjusted before headerLoaded is set and the adapter notified, because
		// getCount and getItem read them then.
		if (activity.trackData.isFeatured()) {
			activity.baseTab = 0;
		}
		if (activity.trackData.getPhotos().isEmpty()) {
			activity.summaryTab = 0;
		}
		if (activity.trackData.getCheckpoints().isEmpty() && activity.trackData.getWaypoints().isEmpty()) {
			activity.detailTab = 0;
		}
		if (activity.trackData.isValid()) {
			activity.signalText.setText("LIVE");
			activity.signalView.update(0, 0, true, false, true, 0, false);
			activity.actionBarView.setVisibility(View.VISIBLE);
		}
		else {
			activity.actionBarView.setVisibility(View.GONE);
		}
		// Setting this before notifyDataSetChanged lets the adapter leave the single loading page.
		activity.headerLoaded = true;
		activity.pagerAdapter.notifyDataSetChanged();
		// Restores the selected tab only after the page count has grown, so the index is in range.
		activity.pager.setCurrentItem(activity.selectedTab);
		activity.supportInvalidateOptionsMenu();
		}
		catch (Throwable t) {
			Log.e("HistoryDashboardActivity", "updateView failed", t);
		}
	}
};
