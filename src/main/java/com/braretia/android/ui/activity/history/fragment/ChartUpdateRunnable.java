/*
 * Posted runnable that redraws the route from the fragment's replay and pointSet values as they
 * are when it runs, not when it was posted.
 */
package com.braretia.android.ui.activity.history.fragment;

class ChartUpdateRunnable implements Runnable {
	final TrackMapFragment fragment;

	ChartUpdateRunnable(TrackMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.drawRoute(fragment.replay, fragment.pointSet);
	}
}
