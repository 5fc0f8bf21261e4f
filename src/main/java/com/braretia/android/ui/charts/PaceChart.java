/*
 * Pace chart in minutes per distance unit; each point comes from the summary's distance through
 * Pace.paceSeconds.
 */
package com.braretia.android.ui.charts;

import android.content.res.Resources;

import com.artfulbits.aiCharts.base.ChartPoint;
import com.braretia.android.geo.TrackSummary;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.geo.model.Distance;
import com.braretia.geo.model.Pace;

public class PaceChart extends MetricChart
{

	public static MetricChart createPaceChart(Resources resources, boolean showKph, int unitType, boolean grayAxes, int mapStyle)
	{
		MetricChart chart = new PaceChart( resources, unitType, grayAxes, mapStyle);
		chart.setDistanceMode(showKph);
		return chart;
	}
	
	private PaceChart( Resources resources, int unitType, boolean grayAxes, int mapStyle)
	{
		super( resources, "Area", resources.getString(R.string.pace), unitType, grayAxes, mapStyle);
	}


	@Override
	protected ChartPoint createPoint( TrackSummary t, double value, int unitType, boolean maximum, boolean minimum)
	{
		// Seconds are divided by 60 to give minutes, so 330 seconds plots as 5.5.
		double pace=(double)Pace.paceSeconds(unitType, t.getDistance())/60;
		// Summaries covering a distance below 1 get null instead of a point.
		if(t.getDistance()<1)
		{
			return null;
		}
		else
		{
			return new ChartPoint(value, pace); 
		}
	}
	
	@Override
	public String getTitle()
	{
		// getUnitAbbreviation for the unit type fills the per-distance part of the title.
		return resources.getString(R.string.pace)+" (min per " + Distance.getUnitAbbreviation(unitType)+")";
	}

}
