/*
 * Maps the plot-mode choice to a setting: index 0 plots by time, any other index by distance; then
 * closes the dialog.
 */
package com.braretia.android.ui.activity.record.fragment;

import android.content.DialogInterface;

class PlotChoiceListener implements DialogInterface.OnClickListener {
	final ChartFragment chart;
	PlotChoiceListener(ChartFragment chart) {
		super();
		this.chart = chart;
	}
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			chart.setPlotByDistance(false);
		} else {
			chart.setPlotByDistance(true);
		}
		dialog.dismiss();
	}
}
