package com.braretia.android.ui.charts;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.Log;

import com.artfulbits.aiCharts.b.az;
import com.artfulbits.aiCharts.b.ba;
import com.artfulbits.aiCharts.b.bb;
import com.artfulbits.aiCharts.b.be;
import com.artfulbits.aiCharts.b.bh;
import com.artfulbits.aiCharts.d.aj;
import com.braretia.android.PreferenceStore;
import com.braretia.android.geo.TrackSummary;
import com.braretia.android.manager.HeartRateZones;
import com.braretia.android.ui.activity.pro.R;

/**
 * Heart-rate chart drawn over six zone bands. The bands come from the user's age, resting and
 * maximum heart rate and Karvonen setting, all read once in the constructor.
 */
public class HeartRateChart extends MetricChart
{
    protected be redlineSeries;
    protected be anaerobicSeries;
    protected be aerobicSeries;
    protected be fatburnSeries;
    protected be warmupSeries;
    protected be  restSeries;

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
     * Band points are added only at the minimum and maximum positions. Each band's height is the
     * gap between two zone limits, so the six heights together reach maxHr. With maxHr 190 and
     * hr90 171, the redline band is 19 BPM tall.
     */
    @Override
    protected final bb createPoint( TrackSummary t, double value, int unitType, boolean maximum, boolean minimum)
    {
        //add a point to each stacked zone band, in BPM
        if(minimum || maximum)
        {
            redlineSeries.b( new bb( value, zones.maxHr-zones.hr90 ));
            anaerobicSeries.b( new bb( value, zones.hr90-zones.hr80 ));
            aerobicSeries.b( new bb( value, zones.hr80-zones.hr70 ));
            fatburnSeries.b( new bb( value, zones.hr70-zones.hr60 ));
            warmupSeries.b( new bb( value, zones.hr60-zones.hr50 ));
            restSeries.b( new bb( value, zones.hr50 ));
        }

        // More than two points means bands were added beyond the minimum and maximum positions;
        // this is only logged.
        if( redlineSeries.a()>2)
        {
            Log.i("Chart", "zone points "+redlineSeries.a());
        }

        return new bb( value, t.getMinSpeed());
    }

    @Override
    public String getTitle()
    {
        return resources.getString(R.string.heart_rate)+" (BPM)";
    }

    @Override
    public void configureSeries( az chartSeries)
    {

        // Bands are added from rest up to redline; buildChart adds the main series after all six.
        bh series = new bh("rest", aj.v);
        chartSeries.add(series);
        restSeries = series.y();

        series = new bh("warmup", aj.v);
        chartSeries.add(series);
        warmupSeries = series.y();

        series = new bh("fatburn", aj.v);
        chartSeries.add(series);
        fatburnSeries = series.y();

        series = new bh("aerobic", aj.v);
        chartSeries.add(series);
        aerobicSeries = series.y();

        series = new bh("anerobic", aj.v);
        chartSeries.add(series);
        anaerobicSeries = series.y();

        series = new bh("redline", aj.v);
        chartSeries.add(series);
        redlineSeries = series.y();
    }

    @Override
    public ba createPalette()
    {
        // Palette comes from hr_palette_chart instead of the default, unless ChartAdapter replaces
        // it for a nonzero index.
        return new ba(resources.getIntArray(R.array.hr_palette_chart));
    }

    @Override
    public int getColor()
    {
        return Color.WHITE;
    }

    @Override
    public void onBeforeUpdate()
    {
        // The same call goes to all six bands before an update, keeping them in step.
        redlineSeries.d();
        anaerobicSeries.d();
        aerobicSeries.d();
        fatburnSeries.d();
        warmupSeries.d();
        restSeries.d();
    }



}
