/*
 * Plots skin temperature against distance or time, using the scaled x value from MetricChart and
 * taking the y value from getMinElevation on each summary. Instances are made only through the
 * create factory, which also sets the distance mode.
 */
package com.braretia.android.ui.charts;

import android.content.res.Resources;

import com.artfulbits.aiCharts.base.ChartPoint;
import com.braretia.android.geo.TrackSummary;
import com.braretia.android.ui.activity.pro.R;

public class SkinTemperatureChart extends MetricChart {

	private SkinTemperatureChart(Resources res, int unitType,
			boolean drawAllLabels, int theme, String subTitle) {
		super(res, "Area", res.getString(R.string.skin_temperature), unitType, drawAllLabels, theme);
	}

	public static MetricChart create(Resources res, boolean distanceMode, int unitType, boolean drawAllLabels, int theme) {
		String subTitle = res.getString(R.string.skin_temp_chart);

		MetricChart chart = new SkinTemperatureChart(res, unitType, drawAllLabels, theme, subTitle);
		chart.setDistanceMode(distanceMode);
		return chart;
	}

	@Override
	protected ChartPoint createPoint(TrackSummary summary, double val, int units, boolean first, boolean last) {
			// Never returns null, so every summary yields a point.
			return new ChartPoint(val, summary.getMinElevation());
	}

	@Override
	public String getTitle() {
		return resources.getString(R.string.skin_temperature);
	}

}
