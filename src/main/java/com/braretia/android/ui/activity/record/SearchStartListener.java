/*
 * Handles the start button: marks start as requested, then either schedules a countdown or ends
 * the search screen at once.
 */
package com.braretia.android.ui.activity.record;

import android.os.SystemClock;
import android.view.View;

import com.braretia.android.PreferenceStore;

class SearchStartListener implements View.OnClickListener {
	final SearchActivity activity;
	SearchStartListener(SearchActivity activity) {
		super();
		this.activity = activity;
	}
	public void onClick(View view) {
		activity.session.startRequested = true;
		String countdown = PreferenceStore.getCountdown(activity);
		// The first countdown label means no countdown, so that branch stops tracking and finishes
		// immediately.
		if (!PreferenceStore.countdownLabels[0].equals(countdown)) {
			long delay = 0L;
			// Finds the chosen label's index; if no label matches, the delay stays 0 and the
			// countdown ends now. Example: countdownSeconds[n] of 10 gives 10000 ms.
			for (int n = 0; n < PreferenceStore.countdownLabels.length; ++n) {
				if (PreferenceStore.countdownLabels[n].equals(countdown)) {
					delay = PreferenceStore.countdownSeconds[n] * 1000;
					break;
				}
			}
			// elapsedRealtime is monotonic, so the target time is unaffected by wall-clock
			// changes.
			activity.session.startAt = delay + SystemClock.elapsedRealtime();
			activity.updateCountdown();
		}
		else {
			activity.session.stopTracking();
			activity.finish();
		}
	}
}
