/*
 * Chart for altitude: the factory creates it, sets distance mode from showKph and returns it as a
 * MetricChart. Each point's y value is the summary's getMaxHeartRate reading converted by
 * Altitude.convertToUnit for the unit type, and the axis title carries the matching unit label.
 */
package com.braretia.android.ui.charts;

import android.content.res.Resources;

import com.artfulbits.aiCharts.base.ChartPoint;
import com.braretia.android.geo.TrackSummary;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.geo.model.Altitude;

public class AltitudeChart extends MetricChart
{

	public static MetricChart createAltitudeChart(Resources resources, boolean showKph, int unitType, boolean grayAxes, int mapStyle)
	{
		MetricChart chart = new AltitudeChart( resources, unitType, grayAxes, mapStyle);
		chart.setDistanceMode(showKph);
		return chart;
	}
	
	private AltitudeChart( Resources resources, int unitType, boolean grayAxes, int mapStyle)
	{
		// mapStyle becomes the series index, which ChartAdapter uses to pick a palette.
		super( resources, "Area", resources.getString(R.string.altitude), unitType, grayAxes, mapStyle);
	}


	@Override
	protected ChartPoint createPoint( TrackSummary t, double value, int unitType, boolean maximum, boolean minimum)
	{
		double altitude=(double) Altitude.convertToUnit(unitType, (float)t.getMaxHeartRate());
		return new ChartPoint(value, altitude);
	}
	
	@Override
	public String getTitle()
	{
		return resources.getString(R.string.altitude)+" ("+Altitude.getUnitLabel(unitType)+")";
	}

}
