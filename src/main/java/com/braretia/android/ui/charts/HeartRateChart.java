/*
 * Heart-rate chart that draws the user's training zones as six stacked bands behind the main
 * series. The constructor builds HeartRateZones from age, resting and maximum heart rate and the
 * Karvonen setting in PreferenceStore. configureSeries adds the bands when buildChart runs,
 * createPoint feeds them at flagged points, and onBeforeUpdate empties them so they do not pile up
 * between updates.
 */
package com.braretia.android.ui.charts;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.Log;

import com.artfulbits.aiCharts.base.ChartSeriesCollection;
import com.artfulbits.aiCharts.base.ChartPalette;
import com.artfulbits.aiCharts.base.ChartPoint;
import com.artfulbits.aiCharts.base.ChartPointCollection;
import com.artfulbits.aiCharts.base.ChartSeries;
import com.artfulbits.aiCharts.types.ChartType;
import com.braretia.android.PreferenceStore;
import com.braretia.android.geo.TrackSummary;
import com.braretia.android.manager.HeartRateZones;
import com.braretia.android.ui.activity.pro.R;

public class HeartRateChart extends MetricChart
{
    /**
     * Band point collections, set in configureSeries; createPoint and onBeforeUpdate need it to
     * have run first.
     */
    protected ChartPointCollection redlineSeries;
    protected ChartPointCollection anaerobicSeries;
    protected ChartPointCollection aerobicSeries;
    protected ChartPointCollection fatburnSeries;
    protected ChartPointCollection warmupSeries;
    protected ChartPointCollection  restSeries;

    HeartRateZones zones;

    public static MetricChart createHeartRateChart(Context context, Resources resources, boolean distanceMode, int unitType, boolean grayAxes, int index)
    {
        MetricChart chart = new HeartRateChart( context, resources, unitType, grayAxes, index);
        chart.setDistanceMode(distanceMode);
        return chart;
    }

    private HeartRateChart( Context context, Resources resources, int unitType, boolean grayAxes, int index)
    {
        super( resources, "Area", resources.getString(R.string.heart_rate), unitType, grayAxes, index);
        zones = new HeartRateZones(
                PreferenceStore.getUserAge(context),
                PreferenceStore.getRestHeartRate(context),
                PreferenceStore.getMaxHeartRate(context),
                PreferenceStore.isUseKarvonen(context));

    }

    /**
     * Zone points are added only when the point is flagged minimum or maximum, so the bands span
     * those x positions. Each band holds the gap between two thresholds and stacking adds them
     * back up: with hr50 95 and hr60 114 the rest band tops out at 95 and the warmup band adds 19,
     * ending at 114.
     */
    @Override
    protected final ChartPoint createPoint( TrackSummary t, double value, int unitType, boolean maximum, boolean minimum)
    {
        //add a point to each stacked zone band, in BPM
        if(minimum || maximum)
        {
            redlineSeries.add( new ChartPoint( value, zones.maxHr-zones.hr90 ));
            anaerobicSeries.add( new ChartPoint( value, zones.hr90-zones.hr80 ));
            aerobicSeries.add( new ChartPoint( value, zones.hr80-zones.hr70 ));
            fatburnSeries.add( new ChartPoint( value, zones.hr70-zones.hr60 ));
            warmupSeries.add( new ChartPoint( value, zones.hr60-zones.hr50 ));
            restSeries.add( new ChartPoint( value, zones.hr50 ));
        }

        // Logs only once the bands hold more than two points.
        if( redlineSeries.size()>2)
        {
            Log.i("Chart", "zone points "+redlineSeries.size());
        }

        // The main series point takes its y value from the summary's getMinSpeed.
        return new ChartPoint( value, t.getMinSpeed());
    }

    @Override
    public String getTitle()
    {
        return resources.getString(R.string.heart_rate)+" (BPM)";
    }

    @Override
    public void configureSeries( ChartSeriesCollection chartSeries)
    {

        // Bands are added bottom first, from rest up to redline, so each stacked area sits on the
        // one below it.
        ChartSeries series = new ChartSeries("rest", ChartType.StackedArea);
        chartSeries.add(series);
        restSeries = series.getPoints();

        series = new ChartSeries("warmup", ChartType.StackedArea);
        chartSeries.add(series);
        warmupSeries = series.getPoints();

        series = new ChartSeries("fatburn", ChartType.StackedArea);
        chartSeries.add(series);
        fatburnSeries = series.getPoints();

        series = new ChartSeries("aerobic", ChartType.StackedArea);
        chartSeries.add(series);
        aerobicSeries = series.getPoints();

        series = new ChartSeries("anerobic", ChartType.StackedArea);
        chartSeries.add(series);
        anaerobicSeries = series.getPoints();

        series = new ChartSeries("redline", ChartType.StackedArea);
        chartSeries.add(series);
        redlineSeries = series.getPoints();
    }

    @Override
    public ChartPalette createPalette()
    {
        // The palette comes from the hr_palette_chart resource array, giving the bands their
        // colours.
        return new ChartPalette(resources.getIntArray(R.array.hr_palette_chart));
    }

    @Override
    public int getColor()
    {
        // The main series is drawn in white instead of the default colour.
        return Color.WHITE;
    }

    @Override
    public void onBeforeUpdate()
    {
        redlineSeries.clear();
        anaerobicSeries.clear();
        aerobicSeries.clear();
        fatburnSeries.clear();
        warmupSeries.clear();
        restSeries.clear();
    }



}
