/*
 * Drives the search screen by reposting itself on the activity's handler while updateScheduled is
 * set. Before a start is requested it animates the signal arc every 25 ms, updates the status text
 * and, after the first fix, either finishes or enables the start button. After a start is
 * requested it polls the countdown every 250 ms until that reports completion.
 */
package com.braretia.android.ui.activity.record;

import com.braretia.android.PreferenceStore;
import com.braretia.android.ui.activity.pro.R;

class SearchUpdateTask implements Runnable {
	final SearchActivity activity;
	
	SearchUpdateTask(SearchActivity activity) {
		super();
		this.activity = activity;
	}
	
	public void run() {
		if (!activity.session.startRequested) {
			// count cycles through 0 to 10: from 10 it becomes 11, which resets it to 0.
			++activity.count;
			if (activity.count > 10) {
				activity.count = 0;
			}
			activity.signalArc.setSegment(activity.manager.signalLevel, activity.manager.signalLevel, activity.count, activity.manager.getAccuracyPercent());
			
			// signalLevel indexes signalStringIds, so it must stay within that array's range.
			String text = activity.resources.getString(
					PreferenceStore.signalStringIds[activity.manager.signalLevel]);
			
			if (activity.manager.signalLevel == 0) {
				text = activity.getResources().getString(R.string.search_instructions);
			}
			// The switcher is updated only when the text changes, so its animation does not replay
			// every 25 ms; indoor mode shows the demo label but still stores the computed text.
			if (!activity.text.equals(text)) {
				if (activity.session.isIndoor()) {
					activity.statusSwitcher.setText(activity.resources.getString(R.string.demo_mode).toUpperCase());
				} else {
					activity.statusSwitcher.setText(text.toUpperCase());
				}
			}
			activity.text = text;
			
			// The finished flag makes the finish-or-enable step run once after the first fix.
			if (activity.session.rawFixCount > 0 && !activity.finished) {
				activity.finished = true;
				if (PreferenceStore.isAutoStart(activity)) {
					activity.finish();
				}
				else {
					activity.startNowButton.setEnabled(true);
				}
			}
			// 2 * 60 * 1000 is 120000 ms; resetting startTime repeats the no-signal dialog at most
			// every two minutes while signal stays below 1.
			if (System.currentTimeMillis() > activity.startTime + 2 * 60 * 1000 && activity.manager.signalLevel < 1) {
				activity.showNoSignalDialog();
				activity.startTime = System.currentTimeMillis();
			}
			if (activity.updateScheduled) {
				activity.handler.postDelayed(this, 25L);
			}
		} else {
			// Starting during a countdown also enables the start button once.
			if (!activity.finished) {
				activity.finished = true;
				activity.startNowButton.setEnabled(true);
			}
			// Rescheduling stops once updateCountdown reports completion.
			boolean complete = activity.updateCountdown();
			if (activity.updateScheduled && !complete) {
				activity.handler.postDelayed(this, 250L);
			}
		}

	}
}
