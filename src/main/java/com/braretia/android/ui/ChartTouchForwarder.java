package com.braretia.android.ui;

import android.view.MotionEvent;
import android.view.View;

// Forwards touch events to the chart's gesture detector
class ChartTouchForwarder implements View.OnTouchListener {
	final ActivityBarChart chart;
	ChartTouchForwarder(ActivityBarChart chart) {
		this.chart=chart;
	}
	/**
	 * Returns whether the chart's gestureDetector consumed the event.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return chart.gestureDetector.onTouchEvent(event);
	}
}
