/*
 * Plots speed against distance or time: the y value is getDistance from each summary, converted
 * from metres per second into the requested unit. Instances come from the create factory, which
 * sets the distance mode.
 */
package com.braretia.android.ui.charts;

import android.content.res.Resources;

import com.artfulbits.aiCharts.base.ChartPoint;
import com.braretia.android.geo.TrackSummary;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.geo.model.Speed;

public class SpeedChart extends MetricChart {

	private SpeedChart(Resources res, int unitType, boolean drawAllLabels, int theme) {
		super(res, "Area", res.getString(R.string.speed), unitType, drawAllLabels, theme);
	}

	public static MetricChart create(Resources res, boolean distanceMode, int unitType, boolean drawAllLabels, int theme) {
		MetricChart chart = new SpeedChart(res, unitType, drawAllLabels, theme);
		chart.setDistanceMode(distanceMode);
		return chart;
	}

	@Override
	protected ChartPoint createPoint(TrackSummary summary, double val, int units, boolean first, boolean last) {
		// Converts using the units passed to fillSeries, which has already copied them into
		// unitType, so the title's unit label matches the plotted values.
		double speed = Speed.fromMetersPerSecond(units, summary.getDistance());
		return new ChartPoint(val, speed);
	}

	@Override
	public String getTitle() {
		return resources.getString(R.string.speed) + " (" + Speed.unitLabel(unitType) + ")";
	}

}
