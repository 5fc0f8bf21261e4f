/*
 * Runnable that marks one personal-best tab as stale, hides the progress spinner and makes the
 * pager rebuild its pages.
 */
package com.braretia.android.ui.activity.history;

class PersonalBestLoadedTask implements Runnable {
	final PersonalBestTabsActivity activity;
	/**
	 * Index into the per-tab flag arrays that PersonalBestPagerAdapter reads when building pages.
	 */
	final int position;
	
	PersonalBestLoadedTask(PersonalBestTabsActivity activity, int position) {
		super();
		this.activity=activity;
		this.position=position;
	}

	@Override
	public void run() {
		activity.tabsStale[position]=true;
		activity.setSupportProgressBarIndeterminateVisibility(false);
		activity.pagerAdapter.notifyDataSetChanged();
	}
}
