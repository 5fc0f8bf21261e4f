/*
 * Stand-in for the aiCharts chart library (a commercial renderer that can't be had): the chart view,
 * usable from XML, that holds the series, points, axes and palette the app sets and draws them plainly
 * on a Canvas.
 */
package com.artfulbits.aiCharts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.artfulbits.aiCharts.base.ChartEngine;
import com.artfulbits.aiCharts.base.ChartSeriesCollection;

public class ChartView extends View {

	private final ChartEngine chart;

	public ChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		chart = new ChartEngine(this);
	}

	public ChartEngine getChart() {
		return chart;
	}

	public ChartSeriesCollection getSeries() {
		return chart.getSeries();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		chart.draw(canvas, getWidth(), getHeight());
	}
}
