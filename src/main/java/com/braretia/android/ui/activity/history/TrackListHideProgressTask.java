/*
 * Runnable that hides the track list's action-bar progress spinner.
 */
package com.braretia.android.ui.activity.history;

class TrackListHideProgressTask implements Runnable {
	final TrackListActivity activity;

	TrackListHideProgressTask(TrackListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.setSupportProgressBarIndeterminateVisibility(false);
	}

}
