/*
 * Defines the shared base for charts that plot one metric per TrackSummary against either distance
 * or time on the x axis. fillSeries inspects the last summary to pick a unit mode and stores it in
 * a field. It refreshes the titles only if that mode or the unit type changed, then calls
 * scaledValue and the subclass's createPoint for each summary. updateChart wraps this by clearing
 * pointSeries, running the onBeforeUpdate hook and invalidating the view. getSubtitle reads the
 * same mode to label the x axis.
 */
package com.braretia.android.ui.charts;

import android.content.res.Resources;

import com.artfulbits.aiCharts.base.ChartPalette;
import com.artfulbits.aiCharts.base.ChartPoint;
import com.artfulbits.aiCharts.base.ChartPointCollection;
import com.braretia.android.geo.TrackSummary;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.geo.model.Distance;

public abstract class MetricChart extends ChartSeriesBase {

	/**
	 * Selects the x value: the getAltitude value when true, otherwise getLapIndex.
	 */
	protected boolean distanceMode;
	// 0 = seconds, 1 = minutes, 2 = hours, 3 = metres, 4 = distance in the unit type
	private int unitMode;

	public MetricChart(Resources res, String chartType, String title, int unitType, boolean drawAllLabels, int theme) {
		super(res, chartType, title, unitType, drawAllLabels, theme);
	}

	/**
	 * Reads the unitMode field, so it is only correct after fillSeries has set that field for the
	 * current data. For example, in mode 1 a getLapIndex of 1800 becomes 30.
	 */
	protected double scaledValue(TrackSummary summary) {
		double val;
		if (distanceMode) {
			val = summary.getAltitude();
			if (unitMode == 4) {
				// Only mode 4 converts; in mode 3 the value is left in metres.
				val = Distance.convertToUnit(val, unitType);
			}
		} else {
			val = summary.getLapIndex();
			if (unitMode == 2) {
				val = val / 3600.0;
			} else if (unitMode == 1) {
				val = val / 60.0;
			}
		}
		return val;
	}

	/**
	 * Returning null skips that summary.
	 */
	protected abstract ChartPoint createPoint(TrackSummary summary, double val, int units, boolean first, boolean last);

	public void setDistanceMode(boolean distanceMode) {
		this.distanceMode = distanceMode;
	}

	/**
	 * @param series the series to add points to
	 * @param summaries
	 * @param units
	 * @return true if any added point has a non-zero value
	 */
	public boolean fillSeries(ChartPointCollection series, TrackSummary[] summaries, int units) {
		boolean hasData = false;
		// With null or empty input, the unit settings are left as they are and false is returned.
		if (summaries != null && summaries.length > 0) {
			// The last summary is used as the largest value to choose units, which assumes the
			// summaries are in ascending order.
			TrackSummary lastSummary = summaries[summaries.length - 1];

			int unitMode;
			if (distanceMode) {
				// Unit type 1, or more than 1000 metres, uses the converted distance unit.
				// Otherwise plain metres are used.
				if (units == 1 || lastSummary.getAltitude() > 1000.0) {
					unitMode = 4;
				} else {
					unitMode = 3;
				}
			} else {
				// More than 10800 seconds (3 hours) uses hours, and more than 300 uses minutes.
				// For example, 4000 seconds selects minutes.
				if (lastSummary.getLapIndex() > 10800) {
					unitMode = 2;
				} else if (lastSummary.getLapIndex() > 5 * 60) { 
					unitMode = 1;
				} else {
					unitMode = 0;
				}
			}

			// Titles are only refreshed on a change, to avoid redundant work on repeated updates
			// with the same units.
			boolean dirty = false;
			if (this.unitMode != unitMode) {
				this.unitMode = unitMode;
				dirty = true;
			}
			if (units != this.unitType) {
				this.unitType = units;
				dirty = true;
			}
			if (dirty) {
				refreshTitles();
			}

			int range = summaries.length;
			hasData = false;
			for (int i = 0; i < range; i++) {
				TrackSummary summary = summaries[i];
				double val = scaledValue(summary);
				ChartPoint point = createPoint(summary, val, units, i == 0, i == range-1);
				if (point != null) {
					series.add(point);
					// Only a non-zero getY(0) counts as data, and a null point is skipped.
					if (point.getY(0) != 0.0) {
						hasData = true;
					}
				}
			}
		}
		return hasData;
	}

	public boolean updateChart(TrackSummary[] summaries, int units) {
		boolean hasData = false;
		// Without a view this does nothing and reports no data.
		if (chartView != null) {
			pointSeries.clear();
			onBeforeUpdate(); 
			hasData = fillSeries(pointSeries, summaries, units);
			chartView.invalidate();
		}
		return hasData;
	}
	
	
	/**
	 * Hook that subclasses can override; it runs after the points are cleared and before they are
	 * refilled.
	 */
	public void onBeforeUpdate() {}

	@Override
	public ChartPalette createPalette() {
		return new ChartPalette(resources.getIntArray(R.array.solid_palette));
	}

	@Override
	public String getSubtitle() {
		// The mode is whatever the last fillSeries chose, so the label matches the scaling applied
		// by scaledValue.
		String str;
		if (distanceMode) {
			str = resources.getString(R.string.chart_distance);
			str += " (m)";
			if (unitMode == 4) {
				str = resources.getString(R.string.chart_distance);
				str += " (" + Distance.getUnitAbbreviation(unitType) + ")";
			}
		} else {
			str = resources.getString(R.string.chart_time);
			str += " (s)";
			if (unitMode == 2) {
				str = resources.getString(R.string.chart_time);
				str += " (h)";
			} else if (unitMode == 1) {
				str = resources.getString(R.string.chart_time);
				str += " (m)";
			}
		}
		return str;
	}

}
