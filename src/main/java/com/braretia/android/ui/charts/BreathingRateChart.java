/*
 * Breathing-rate chart built by the factory in distance or time mode; each point plots the x value
 * passed in against the summary's getMaxSpeed value, under a title in BPM.
 */
package com.braretia.android.ui.charts;

import android.content.res.Resources;

import com.artfulbits.aiCharts.base.ChartPoint;
import com.braretia.android.geo.TrackSummary;
import com.braretia.android.ui.activity.pro.R;

public class BreathingRateChart extends MetricChart
{

	public static MetricChart createBreathingRateChart(Resources resources, boolean distanceMode, int unitType, boolean grayAxes, int index)
	{
		MetricChart chart = new BreathingRateChart( resources, unitType, grayAxes, index);
		chart.setDistanceMode(distanceMode);
		return chart;
	}
	
	private BreathingRateChart( Resources resources, int unitType, boolean grayAxes, int index)
	{
		// The Area name is resolved to a chart type in buildChart, and a non-zero index selects a
		// palette in ChartAdapter.
		super( resources, "Area", resources.getString(R.string.breathing_rate), unitType, grayAxes, index);
	}


	@Override
	protected ChartPoint createPoint( TrackSummary t, double value, int unitType, boolean maximum, boolean minimum)
	{
		return new ChartPoint(value, t.getMaxSpeed());
	}
	
	@Override
	public String getTitle()
	{
		return resources.getString(R.string.breathing_rate)+" (BPM)";
	}
}
