package com.braretia.android.ui.activity.record;

import com.braretia.android.PreferenceStore;
import com.braretia.android.ui.activity.pro.R;

/**
 * Repeating UI tick. It animates every 25 ms while searching and polls every 250 ms once a start
 * is requested. It stops rescheduling when the activity is inactive.
 */
class SearchUpdateTask implements Runnable {
	final SearchActivity activity;
	
	SearchUpdateTask(SearchActivity activity) {
		super();
		this.activity = activity;
	}
	
	public void run() {
		if (!activity.searchManager.cancelRequested) {
			++activity.dotCount;
			// The dot count cycles from 0 through 10.
			if (activity.dotCount > 10) {
				activity.dotCount = 0;
			}
			activity.searchView.update(activity.phase.index, activity.searchManager.progress, activity.dotCount, activity.phase.getDuration());
			
			String text = activity.resources.getString(
					PreferenceStore.signalStringIds[activity.phase.index]);
			
			// Phase 0 shows the instructions instead of the signal text.
			if (activity.phase.index == 0) {
				text = activity.getResources().getString(R.string.search_instructions);
			}
			// The status is rewritten only when the text changes. In demo mode the demo label is
			// shown instead.
			if (!activity.lastText.equals(text)) {
				if (activity.searchManager.isDemo()) {
					activity.statusText.setText(activity.resources.getString(R.string.demo_mode).toUpperCase());
				} else {
					activity.statusText.setText(text.toUpperCase());
				}
			}
			activity.lastText = text;
			
			// The enabled flag makes the finish-or-enable step run once after completion.
			if (activity.searchManager.complete && !activity.enabled) {
				activity.enabled = true;
				if (PreferenceStore.isAutoStart(activity)) {
					activity.finish();
				}
				else {
					activity.startButton.setEnabled(true);
				}
			}
			// The reminder appears at most every two minutes (120000 ms), and only while in phase
			// 0.
			if (System.currentTimeMillis() > activity.lastRefreshTime + 2 * 60 * 1000 && activity.phase.index < 1) {
				activity.showReminder();
				activity.lastRefreshTime = System.currentTimeMillis();
			}
			if (activity.active) {
				activity.handler.postDelayed(this, 25L);
			}
		} else {
			if (!activity.enabled) {
				activity.enabled = true;
				activity.startButton.setEnabled(true);
			}
			// Rescheduling stops once pollSearch reports completion.
			boolean complete = activity.pollSearch();
			if (activity.active && !complete) {
				activity.handler.postDelayed(this, 250L);
			}
		}

	}
}
