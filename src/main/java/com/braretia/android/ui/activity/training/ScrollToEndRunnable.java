/*
 * Scrolls the activity's interval scroller fully to the right; the add listener posts it after a
 * delay so newly appended rows come into view.
 */
package com.braretia.android.ui.activity.training;

import android.view.View;

class ScrollToEndRunnable implements Runnable {
	final IntervalTrainingActivity activity;

	ScrollToEndRunnable(IntervalTrainingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.intervalsScroller.fullScroll(View.FOCUS_RIGHT);
	}

}
