/*
 * Builds a stacked-area chart of heart-rate zones at the fixed ages 21, 30, 50 and 79, drawing
 * into a ChartView that must be supplied through setChartView before build is called. build clears
 * any existing series and creates one series per entry in HeartRateZones.zonePercents. Each point
 * holds only the gap above the zone below it, so the stacked tops land on each zone's absolute
 * BPM. The last series created is kept in the series field and is used to set up the shared axes.
 */
package com.braretia.android.ui.charts;

import android.graphics.Color;
import android.util.DisplayMetrics;

import com.artfulbits.aiCharts.ChartView;
import com.artfulbits.aiCharts.base.ChartSeriesCollection;
import com.artfulbits.aiCharts.base.ChartPalette;
import com.artfulbits.aiCharts.base.ChartPoint;
import com.artfulbits.aiCharts.base.ChartSeries;
import com.artfulbits.aiCharts.base.ChartAxis;
import com.artfulbits.aiCharts.types.ChartType;
import com.braretia.android.manager.HeartRateZones;

public class HeartRateZoneChart {

	/**
	 * Set by the constructor; build does not read it, because its ages are fixed.
	 */
	private int age;
	/**
	 * After build, holds the last zone series, whose axes carry the titles and paints.
	 */
	protected ChartSeries series;
	protected ChartView chartView;
	/**
	 * Passed to ChartType.valueOf, so it must match a ChartType constant name exactly.
	 */
	protected String chartType = "StackedArea";

	public HeartRateZoneChart(int age) {
		this.age = age;
	}
	
	public void build() {
		ChartSeriesCollection seriesBuilder = chartView.getSeries();
		DisplayMetrics metrics = chartView.getResources().getDisplayMetrics();
		// scaledDensity turns the 12-unit text sizes below into pixels that follow the user's font
		// scale.
		float scale = metrics.scaledDensity;

		// Clearing first lets build run again without stacking a second copy of the zones.
		seriesBuilder.clear();
		// Replaces the palette with a new one built from the current palette's colors.
		chartView.getChart().setPalette(new ChartPalette(chartView.getChart().getPalette().getColors()));

        // One stacked series per zone; each point holds the difference to the zone below.
		double prevY = 0.0;
		// Each prev value holds the previous zone's absolute BPM at one age, so the difference can
		// be taken for the next zone.
		double prevY30 = 0.0;
		double prevY50 = 0.0;
		double prevY79 = 0.0;
        for (int i = 0; i < HeartRateZones.zonePercents.length; i++) {
            series = new ChartSeries(i + " ", ChartType.valueOf(chartType));
            seriesBuilder.add(series);
            // For example, with zone percents 50 then 60 and a maximum of 200 BPM, the first
            // series gets 100 and the second 120 - 100 = 20, which stacks back to 120.
            double y = (HeartRateZones.zonePercents[i] / 100.0) * HeartRateZones.maxHrForAge(21);
            ChartPoint point = new ChartPoint(21, y - prevY);
            series.getPoints().add(point);
            double y30 = (HeartRateZones.zonePercents[i] / 100.0) * HeartRateZones.maxHrForAge(30);
            ChartPoint point30 = new ChartPoint(30, y30 - prevY30);
            series.getPoints().add(point30);
            double y50 = (HeartRateZones.zonePercents[i] / 100.0) * HeartRateZones.maxHrForAge(50);
            ChartPoint point50 = new ChartPoint(50, y50 - prevY50);
            series.getPoints().add(point50);
            double y79 = (HeartRateZones.zonePercents[i] / 100.0) * HeartRateZones.maxHrForAge(79);
            ChartPoint point79 = new ChartPoint(79, y79 - prevY79);
            series.getPoints().add(point79);

            series.setType(ChartType.valueOf(chartType));
            prevY79 = y79;
            prevY50 = y50;
            prevY30 = y30;
            prevY = y;
        }
        
        // Axis elements
        ChartAxis bpmAxis = series.getYAxis();
        bpmAxis.setTitle("BPM");
        bpmAxis.getLinePaint().setColor(Color.GRAY);
        bpmAxis.getLabelPaint().setColor(Color.BLACK);

        ChartAxis ageAxis = series.getXAxis();
        ageAxis.setTitle("Age");
        ageAxis.getLinePaint().setColor(Color.GRAY);
        ageAxis.getLabelPaint().setColor(Color.BLACK);

        series.getYAxis().setTitle("BPM");
        series.getXAxis().setTitle("Age");

        series.getXAxis().getLabelPaint().setTextSize(12 * scale);
        series.getYAxis().getLabelPaint().setTextSize(12 * scale);
        series.getXAxis().getTitlePaint().setTextSize(12 * scale);
        series.getYAxis().getTitlePaint().setTextSize(12 * scale);

        series.getXAxis().getLabelPaint().setAntiAlias(true);
        series.getYAxis().getLabelPaint().setAntiAlias(true);
        
        // Forces a redraw so the rebuilt series appear.
        chartView.invalidate();

	}

	public void setChartView(ChartView chartView) {
		this.chartView = chartView;
	}

}
