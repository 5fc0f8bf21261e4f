/*
 * Stand-in for the aiCharts chart library: the plot area of a chart and its two axes.
 */
package com.artfulbits.aiCharts.base;

import android.view.View;

public class ChartArea {

	final ChartAxis xAxis;
	final ChartAxis yAxis;

	ChartArea(View owner) {
		xAxis = new ChartAxis(owner);
		yAxis = new ChartAxis(owner);
	}

	public ChartAxis getDefaultXAxis() {
		return xAxis;
	}
}
