/*
 * Applies a chart-type choice, where the list index equals chartType. Only a different choice is
 * saved for this dash slot and profile and rebuilds the chart; the dialog closes either way.
 */
package com.braretia.android.ui.activity.record.fragment;

import android.content.DialogInterface;

import com.braretia.android.PreferenceStore;

class DisplayChoiceListener implements DialogInterface.OnClickListener {
	final ChartFragment chart;
	DisplayChoiceListener(ChartFragment chart) {
		super();
		this.chart = chart;
	}
	public void onClick(DialogInterface dialog, int which) {
		if (chart.chartType != which) {
			chart.chartType = which;
			String profile = 
			    	PreferenceStore.getCurrentCategoryProfile(chart.getActivity()); 
				
			PreferenceStore.setChartItem(chart.getActivity(), 
					chart.dashIndex, chart.chartType, profile);
			chart.refreshChart();
		}
		dialog.dismiss();
	}
}
