/*
 * Stand-in for the aiCharts chart library: one data point, an argument (x) and its value (y).
 */
package com.artfulbits.aiCharts.base;

public class ChartPoint {

	private final double x;
	private final double[] y;

	public ChartPoint(double x, double y) {
		this.x = x;
		this.y = new double[] { y };
	}

	double getX() {
		return x;
	}

	public double getY(int index) {
		return y[index];
	}
}
