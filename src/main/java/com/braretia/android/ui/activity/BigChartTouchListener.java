/*
 * Forwards every touch on the view it is attached to into the chart activity's onTouchEvent,
 * returning whether that consumed the event.
 */
package com.braretia.android.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class BigChartTouchListener implements View.OnTouchListener {
	final AbstractBigChartActivity activity;

	BigChartTouchListener(final AbstractBigChartActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		return activity.onTouchEvent(event);
	}
}
