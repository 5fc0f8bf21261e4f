/*
 * Runnable that marks one personal-best tab as failed, hides the progress spinner and makes the
 * pager rebuild its pages.
 */
package com.braretia.android.ui.activity.history;

class PersonalBestEnableTask implements Runnable {
	final PersonalBestTabsActivity activity;
	/**
	 * Index into the per-tab flag arrays that PersonalBestPagerAdapter reads when building pages.
	 */
	final int position;
	
	PersonalBestEnableTask(PersonalBestTabsActivity activity, int position) {
		super();
		this.activity=activity;
		this.position=position;
	}

	@Override
	public void run() {
		activity.tabsFailed[position]=true;
		activity.setSupportProgressBarIndeterminateVisibility(false);
		activity.pagerAdapter.notifyDataSetChanged();
	}
}
