/*
 * Cadence chart created by the factory with its distance mode set; each point plots the given x
 * value against the summary's maximum cadence, titled in SPM.
 */
package com.braretia.android.ui.charts;

import android.content.res.Resources;

import com.artfulbits.aiCharts.base.ChartPoint;
import com.braretia.android.geo.TrackSummary;
import com.braretia.android.ui.activity.pro.R;

public class CadenceChart extends MetricChart
{

	public static MetricChart createCadenceChart(Resources resources, boolean distanceMode, int unitType, boolean grayAxes, int index)
	{
		MetricChart chart = new CadenceChart( resources, unitType, grayAxes, index);
		chart.setDistanceMode(distanceMode);
		return chart;
	}
	
	private CadenceChart( Resources resources, int unitType, boolean grayAxes, int index)
	{
		// Passes index through to ChartSeriesBase, where a non-zero value gives the chart its own
		// palette in ChartAdapter.
		super( resources, "Area", resources.getString(R.string.cadence), unitType, grayAxes, index);
	}


	@Override
	protected ChartPoint createPoint( TrackSummary t, double value, int unitType, boolean maximum, boolean minimum)
	{
		return new ChartPoint(value, t.getMaxCadence());
	}
	
	@Override
	public String getTitle()
	{
		return resources.getString(R.string.cadence)+" (SPM)";
	}
}
