/*
 * Pinch handler for the big chart. It scales the activity's zoomLevel by each gesture step and
 * redraws the chart at the clamped level.
 */
package com.braretia.android.ui.activity;

import android.view.ScaleGestureDetector;

class ChartScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
	final AbstractBigChartActivity activity;
	
	ChartScaleListener(AbstractBigChartActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		// Zoom range is 1 -> 4
		activity.zoomLevel *= detector.getScaleFactor();
		// For example, 3.5 times a factor of 1.5 gives 5.25, which is clamped to 4.0.
		activity.zoomLevel = Math.max(1.0f, Math.min(activity.zoomLevel, 4.0f));
		activity.zoomChart(activity.zoomLevel);
		return true;
	}
}
