/*
 * Main-thread redraw posted by the status thread. It refreshes the interval views only when a
 * session is bound, and logs any failure instead of letting it escape the handler.
 */
package com.braretia.android.ui.activity.record.fragment;

import android.util.Log;

class UpdateViewRunnable implements Runnable {
	final TrainingFragment fragment;

	public void run() {
		try {
			if (fragment.session != null) {
				fragment.updateIntervalViews();
			}
		} catch (Throwable e) {
			Log.e("TrainingFragment", "update failed", e);
		}
	}
	
	UpdateViewRunnable(TrainingFragment trainingFragment) {
		this.fragment = trainingFragment;
	}
}
