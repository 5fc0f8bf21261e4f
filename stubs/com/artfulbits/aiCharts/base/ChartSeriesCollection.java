/*
 * Stand-in for the aiCharts chart library: the series of a chart, drawn in the order they were added.
 * An added series is placed in the chart's area and so shares its axes.
 */
package com.artfulbits.aiCharts.base;

import java.util.ArrayList;

public class ChartSeriesCollection extends ArrayList<ChartSeries> {

	private final ChartArea area;

	ChartSeriesCollection(ChartArea area) {
		this.area = area;
	}

	@Override
	public boolean add(ChartSeries series) {
		series.area = area;
		return super.add(series);
	}
}
