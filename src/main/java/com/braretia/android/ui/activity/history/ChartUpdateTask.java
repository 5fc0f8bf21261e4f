/*
 * Work posted to draw the chart of a BigTrackChartActivity and then close its progress dialog. A
 * failure inside showChart is only logged, so the dialog is dismissed even when drawing throws.
 */
package com.braretia.android.ui.activity.history;

import android.util.Log;

class ChartUpdateTask implements Runnable {

	final BigTrackChartActivity activity;

	ChartUpdateTask(BigTrackChartActivity activity) {
		super();
		this.activity = activity;
	}

	public void run() {
		try {
			activity.showChart();
		} catch (Throwable t) {
			Log.e("BigTrackChartActivity", "updateView failed", t);
		}
		// The null and isShowing checks let this run whether the dialog was never created or was
		// already closed.
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
	}
}
