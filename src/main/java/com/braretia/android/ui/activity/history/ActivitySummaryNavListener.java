/*
 * Handles action-bar list navigation on the summary screen. It records the picked position,
 * resolves the matching activity name once summary data exists, and redraws the view.
 */
package com.braretia.android.ui.activity.history;

import com.actionbarsherlock.app.ActionBar.OnNavigationListener;

class ActivitySummaryNavListener implements OnNavigationListener {
	final ActivitySummaryActivity activity;
	ActivitySummaryNavListener(ActivitySummaryActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		activity.selectedIndex = itemPosition;
		// Before any summary has loaded, only the index is stored and selectedActivity keeps its
		// old value.
		if (activity.summaryData != null) {
			activity.selectedActivity = activity.summaryData.getSummaries().get(activity.selectedIndex).getName();
		}
		activity.updateView(true);
		return true;
	}
}
