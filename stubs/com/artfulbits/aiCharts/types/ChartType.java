/*
 * Stand-in for the aiCharts chart library: the kinds of series it draws.
 */
package com.artfulbits.aiCharts.types;

public enum ChartType {
	/** Points joined by a line. */
	Line,
	/** One bar per point, from zero. */
	Bar,
	/** The area between zero and the line, filled half transparent under the line. */
	Area,
	/** An area drawn on top of the stacked series before it, point by point. */
	StackedArea
}
