/*
 * Opens its fragment's chart-type selection dialog whenever the chart view is tapped.
 */
package com.braretia.android.ui.activity.record.fragment;

import android.view.View;

class ChartClickListener implements View.OnClickListener {
	final ChartFragment chart;
	ChartClickListener(ChartFragment chart) {
		super();
		this.chart = chart;
	}
	public void onClick(View view) {
		chart.showDisplayDialog();
	}
}
