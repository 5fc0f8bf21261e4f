package com.braretia.android.ui.charts;

import android.content.res.Resources;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;

import com.artfulbits.aiCharts.ChartView;
import com.artfulbits.aiCharts.b.az;
import com.artfulbits.aiCharts.b.ba;
import com.artfulbits.aiCharts.b.be;
import com.artfulbits.aiCharts.b.bh;
import com.artfulbits.aiCharts.b.f;
import com.artfulbits.aiCharts.d.aj;

/**
 * Shared setup for one chart series. setChartView must be called before buildChart, and buildChart
 * before refreshTitles, since both dereference chartView and series.
 */
public abstract class ChartSeriesBase
{
    public static final int defaultColor = Color.parseColor("#23B4F1");

    protected float density;

    protected Resources resources;

    protected String name;
    protected String title;
    protected int unitType;
    protected boolean hideLabels;
    protected boolean grayAxes;
    protected int index;

    /**
     * Read at the end of buildChart: true shows the chart view, false hides it with GONE.
     */
    boolean visible = true;

    protected  boolean configured;

    protected bh series;
    protected be pointSeries;

    protected ChartView chartView;

    public ChartSeriesBase(Resources resources, String name, String title, int unitType, boolean grayAxes, int index)
    {
        this( resources, name, title, unitType, false, grayAxes, index);
    }
    public ChartSeriesBase(Resources resources, String name, String title, int unitType, boolean hideLabels, boolean grayAxes, int index)
    {
        this.resources=resources;
        this.name=name;
        this.title=title;
        this.unitType=unitType;
        this.hideLabels=hideLabels;
        this.grayAxes=grayAxes;
        this.index=index;
    }

    public abstract String getTitle();

    public void setChartView(ChartView chartView)
    {
        this.chartView=chartView;
    }

    /**
     * Hook for subclasses to add extra series. It runs before the main series is added, so
     * anything added here comes first in the collection.
     */
    public void configureSeries(az seriesCollection)
    {

    }

    public ChartView getChartView()
    {
        return chartView;
    }

    public ba createPalette()
    {
        return new ba(chartView.a().g().a());
    }

    public int getColor()
    {
        return defaultColor;
    }

    /**
     * Rebuilds from scratch on each call: the collection is cleared first, so earlier series do
     * not pile up.
     */
    public void buildChart()
    {
        az chartSeries = chartView.b();
        DisplayMetrics metrics = chartView.getResources().getDisplayMetrics();
        // scaledDensity follows the user's font size setting. At 1.5 the 12.0f text sizes below
        // come out at 18 px.
        density = metrics.scaledDensity;

        chartSeries.clear();

        series = new bh("Series1", aj.a(getName()));
        configureSeries(chartSeries);
        chartSeries.add(series);

        pointSeries = series.y();

        ba palette = createPalette();
        chartView.a().a(palette);
        series.b(getColor());
        series.a(aj.a(getName()));
        // getTitle and getSubtitle must not return null, since both results are upper-cased here
        // and in refreshTitles.
        series.x().a(getTitle().toUpperCase());
        series.d().a(getSubtitle().toUpperCase());
        //text size
        series.d().d().setTextSize(12.0f * density);
        series.x().d().setTextSize(12.0f * density);
        series.d().e().setTextSize(12.0f * density);
        series.x().e().setTextSize(12.0f * density);
        series.d().d().setAntiAlias(true);
        series.x().d().setAntiAlias(true);

        if (hideLabels)
        {
            series.d().a(com.artfulbits.aiCharts.b.m.NoLabels);
        }

        //gray or black axes
        if (grayAxes)
        {
            f axis = series.d();
            axis.f().setColor(Color.GRAY);
            axis.d().setColor(Color.GRAY);
            axis = series.x();
            axis.f().setColor(Color.GRAY);
            axis.d().setColor(Color.GRAY);
        }

        chartView.invalidate();

        // Set only after the whole build has run.
        configured = true;

        if (visible)
        {
            chartView.setVisibility(View.VISIBLE);
        }
        else
        {
            chartView.setVisibility(View.GONE);
        }

    }

    /**
     * Needs an earlier buildChart; series is null until then.
     */
    public void refreshTitles()
    {
        series.x().a(getTitle().toUpperCase());
        series.d().a(getSubtitle().toUpperCase());
        chartView.invalidate();
    }


    public String getName()
    {
        return name;
    }

    public abstract String getSubtitle();

    public int getIndex()
    {
        return index;
    }
}
