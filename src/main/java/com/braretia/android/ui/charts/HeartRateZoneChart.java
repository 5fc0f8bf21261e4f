package com.braretia.android.ui.charts;

import android.graphics.Color;
import android.util.DisplayMetrics;

import com.artfulbits.aiCharts.ChartView;
import com.artfulbits.aiCharts.b.az;
import com.artfulbits.aiCharts.b.ba;
import com.artfulbits.aiCharts.b.bb;
import com.artfulbits.aiCharts.b.bh;
import com.artfulbits.aiCharts.b.f;
import com.artfulbits.aiCharts.d.aj;
import com.braretia.android.manager.HeartRateZones;

public class HeartRateZoneChart {

	private int age;
	protected bh series;
	protected ChartView chartView;
	protected String chartType = "StackedArea";

	public HeartRateZoneChart(int age) {
		this.age = age;
	}
	
	/**
	 * setChartView must be called first. Each call clears the existing series before rebuilding.
	 */
	public void build() {
		az seriesBuilder = chartView.b();
		DisplayMetrics metrics = chartView.getResources().getDisplayMetrics();
		float scale = metrics.scaledDensity;

		seriesBuilder.clear();
		chartView.a().a(new ba(chartView.a().g().a()));

        // One stacked series per zone; each point holds the difference to the zone below.
		double prevY = 0.0;
		double prevY30 = 0.0;
		double prevY50 = 0.0;
		double prevY79 = 0.0;
        // E.g. with zones of 50 and 60 percent and a maximum of 200 at some age, the first band is
        // 100 and the second stacks 20 on top, reaching 120.
        for (int i = 0; i < HeartRateZones.zonePercents.length; i++) {
            // series is reassigned per zone, so after the loop it holds the last zone and the axis
            // setup below goes through it. An empty zonePercents leaves it null on a first build.
            series = new bh(i + " ", aj.a(chartType));
            seriesBuilder.add(series);
            double y = (HeartRateZones.zonePercents[i] / 100.0) * HeartRateZones.maxHrForAge(21);
            bb point = new bb(21, y - prevY);
            series.y().b(point);
            double y30 = (HeartRateZones.zonePercents[i] / 100.0) * HeartRateZones.maxHrForAge(30);
            bb point30 = new bb(30, y30 - prevY30);
            series.y().b(point30);
            double y50 = (HeartRateZones.zonePercents[i] / 100.0) * HeartRateZones.maxHrForAge(50);
            bb point50 = new bb(50, y50 - prevY50);
            series.y().b(point50);
            double y79 = (HeartRateZones.zonePercents[i] / 100.0) * HeartRateZones.maxHrForAge(79);
            bb point79 = new bb(79, y79 - prevY79);
            series.y().b(point79);

            series.a(aj.a(chartType));
            // The running totals are updated only after all four differences have used the
            // previous zone's values.
            prevY79 = y79;
            prevY50 = y50;
            prevY30 = y30;
            prevY = y;
        }
        
        // Axis elements
        f bpmAxis = series.x();
        bpmAxis.a("BPM");
        bpmAxis.f().setColor(Color.GRAY);
        bpmAxis.d().setColor(Color.BLACK);

        f ageAxis = series.d();
        ageAxis.a("Age");
        ageAxis.f().setColor(Color.GRAY);
        ageAxis.d().setColor(Color.BLACK);

        series.x().a("BPM");
        series.d().a("Age");

        series.d().d().setTextSize(12 * scale);
        series.x().d().setTextSize(12 * scale);
        series.d().e().setTextSize(12 * scale);
        series.x().e().setTextSize(12 * scale);

        series.d().d().setAntiAlias(true);
        series.x().d().setAntiAlias(true);
        
        chartView.invalidate();

	}

	public void setChartView(ChartView chartView) {
		this.chartView = chartView;
	}

}
