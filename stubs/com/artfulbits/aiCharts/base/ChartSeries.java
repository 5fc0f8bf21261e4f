/*
 * Stand-in for the aiCharts chart library: one named series of points, drawn as its chart type asks,
 * in its own colour or else the palette's. Its axes are those of the area it was added to.
 */
package com.artfulbits.aiCharts.base;

import com.artfulbits.aiCharts.types.ChartType;

public class ChartSeries {

	private final String name;
	ChartType type;
	/** null: the palette gives the colour. */
	Integer color;
	ChartArea area;
	private final ChartPointCollection points = new ChartPointCollection();

	public ChartSeries(String name, ChartType type) {
		this.name = name;
		this.type = type;
	}

	public ChartPointCollection getPoints() {
		return points;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setType(ChartType type) {
		this.type = type;
	}

	/** The axis of the values. */
	public ChartAxis getYAxis() {
		return area.yAxis;
	}

	/** The axis of the arguments. */
	public ChartAxis getXAxis() {
		return area.xAxis;
	}
}
