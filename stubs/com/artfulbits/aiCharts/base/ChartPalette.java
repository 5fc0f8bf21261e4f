/*
 * Stand-in for the aiCharts chart library: the colours given to the series that have none of their own,
 * in series order.
 */
package com.artfulbits.aiCharts.base;

public class ChartPalette {

	private final int[] colors;

	public ChartPalette(int... colors) {
		this.colors = colors;
	}

	public int[] getColors() {
		return colors;
	}

	int getColor(int index) {
		return colors[index % colors.length];
	}
}
