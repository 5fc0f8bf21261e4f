package com.braretia.android.ui.activity.history;

class MarkUploadedLoadedTask implements Runnable {

	final CategoryTabsActivity activity;

	MarkUploadedLoadedTask(CategoryTabsActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.uploadedLoaded = true;
		activity.setSupportProgressBarIndeterminateVisibility(false);
		activity.pagerAdapter.notifyDataSetChanged();
	}

}
