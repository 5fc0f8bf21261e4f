/*
 * Sets tabsStale on CategoryTabsActivity, hides the spinner and refreshes the pager. The second
 * tab is then rebuilt as a LoadingFragment.
 */
package com.braretia.android.ui.activity.history;

class MarkRecentLoadedTask implements Runnable {

	final CategoryTabsActivity activity;

	MarkRecentLoadedTask(CategoryTabsActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.tabsStale = true;
		activity.setSupportProgressBarIndeterminateVisibility(false);
		activity.pagerAdapter.notifyDataSetChanged();
	}

}
