/*
 * Background loop that, while the fragment is resumed, copies the track points into chart.data
 * every five seconds and posts the update task to the UI handler.
 */
package com.braretia.android.ui.activity.record.fragment;

import android.util.Log;

import com.braretia.android.PreferenceStore;
import com.braretia.android.geo.TrackManager;
import com.braretia.android.ui.activity.record.AppService;
import com.braretia.android.ui.activity.record.ServiceLocator;

class ChartDataThread extends Thread {
	final ChartFragment chart;
	ChartDataThread(ChartFragment chart) {
		super();
		this.chart = chart;
	}
	public void run() {
		try {
			// resumed is checked only at the top of each pass, so after a pause the thread may
			// finish its current sleep before exiting.
			while (chart.resumed) {

				// fetch
				AppService appService = ServiceLocator.getService();
				if (appService != null) {
					TrackManager trackManager = appService.getTrackManager();
					
					// Distance mode uses all points; time mode uses the export points.
					boolean plotDistance = PreferenceStore.isPlotDistance(chart.getActivity());
					if (!plotDistance) {
						chart.data = TrackManager.toPointArray(trackManager.getPointsForExport());

					}
					else {
						chart.data = TrackManager.toPointArray(trackManager.getAllPoints());

					}
				}
				// Posts even when no service exists, so the chart redraws the data it already has.
				chart.handler.post(chart.updateTask);
				sleep(5000L);
			}
		} catch (Throwable t) {
			Log.e("ChartFragment", "interrupted", t);
		}
	}
}
