/*
 * Background loop for TrainingFragment. Each second it reads session values into the fragment and
 * posts the redraw to the main thread, stopping once paused or replaced.
 */
package com.braretia.android.ui.activity.record.fragment;

import android.util.Log;

class StatusUpdateThread extends Thread {
	final TrainingFragment fragment;

	public void run() {
		try {
			while (fragment.running && fragment.statusThread == this) {
				fragment.loadSessionValues();
				// post to msg thread to render
				fragment.handler.post(fragment.updateRunnable);
				sleep(1000);
			}
		} catch (Throwable e) {
			Log.e("status update", "tracking failed", e);
		}
	}

	StatusUpdateThread(TrainingFragment trainingFragment) {
		this.fragment = trainingFragment;
	}
}
