/*
 * Stand-in for the aiCharts chart library: the points of one series, in the order they were added.
 */
package com.artfulbits.aiCharts.base;

import java.util.ArrayList;

public class ChartPointCollection extends ArrayList<ChartPoint> {
}
