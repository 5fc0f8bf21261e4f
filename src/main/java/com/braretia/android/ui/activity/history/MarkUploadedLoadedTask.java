/*
 * Sets tabsFailed on CategoryTabsActivity, hides the spinner and refreshes the pager. The second
 * tab is then rebuilt as a LoadingFragment.
 */
package com.braretia.android.ui.activity.history;

class MarkUploadedLoadedTask implements Runnable {

	final CategoryTabsActivity activity;

	MarkUploadedLoadedTask(CategoryTabsActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.tabsFailed = true;
		activity.setSupportProgressBarIndeterminateVisibility(false);
		activity.pagerAdapter.notifyDataSetChanged();
	}

}
