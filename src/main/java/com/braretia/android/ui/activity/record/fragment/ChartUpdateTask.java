/*
 * Runs on the fragment's handler, passing the latest fetched points and current units to the chart
 * model, skipping work after pause and logging failures.
 */
package com.braretia.android.ui.activity.record.fragment;

import android.util.Log;

import com.braretia.android.PreferenceStore;

class ChartUpdateTask implements Runnable {
	final ChartFragment chart;
	ChartUpdateTask(ChartFragment chart) {
		super();
		this.chart = chart;
	}
	public void run() {	
		try {
			if (chart.resumed) {
				chart.chartModel.updateChart(chart.data, PreferenceStore.getCurrentUnitsIndex(chart.getActivity()));
			}
		} catch (Throwable t) {
			Log.e("ChartFragment", "chart update failed", t);
		}
	}
	
}
