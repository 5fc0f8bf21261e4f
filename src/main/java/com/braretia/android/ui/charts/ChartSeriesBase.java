/*
 * Base for one chart: it holds display settings and, once a ChartView is attached with
 * setChartView, builds a single main series on it. buildChart clears the view's series, lets a
 * subclass add its own through configureSeries, then adds the main series and styles its axes,
 * palette, colour and titles from getTitle and getSubtitle. refreshTitles reuses that series, so
 * it only works after buildChart.
 */
package com.braretia.android.ui.charts;

import android.content.res.Resources;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;

import com.artfulbits.aiCharts.ChartView;
import com.artfulbits.aiCharts.base.ChartSeriesCollection;
import com.artfulbits.aiCharts.base.ChartPalette;
import com.artfulbits.aiCharts.base.ChartPointCollection;
import com.artfulbits.aiCharts.base.ChartSeries;
import com.artfulbits.aiCharts.base.ChartAxis;
import com.artfulbits.aiCharts.types.ChartType;

public abstract class ChartSeriesBase
{
    /**
     * Colour of the main series unless a subclass overrides getColor.
     */
    public static final int defaultColor = Color.parseColor("#23B4F1");

    /**
     * Scaled density read in buildChart, used to size axis text.
     */
    protected float density;

    protected Resources resources;

    protected String name;
    protected String title;
    protected int unitType;
    protected boolean hideLabels;
    protected boolean grayAxes;
    protected int index;

    /**
     * Read at the end of buildChart to show or hide the chart view.
     */
    boolean visible = true;

    protected  boolean configured;

    protected ChartSeries series;
    protected ChartPointCollection pointSeries;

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
     * Hook called during buildChart after the series are cleared and before the main series is
     * added, so series added here come first in the collection. Does nothing by default.
     */
    public void configureSeries(ChartSeriesCollection seriesCollection)
    {

    }

    public ChartView getChartView()
    {
        return chartView;
    }

    public ChartPalette createPalette()
    {
        // Copies the colours of the palette the chart already has; subclasses can return their
        // own.
        return new ChartPalette(chartView.getChart().getPalette().getColors());
    }

    public int getColor()
    {
        return defaultColor;
    }

    /**
     * setChartView must be called first, since every step reads chartView.
     */
    public void buildChart()
    {
        ChartSeriesCollection chartSeries = chartView.getSeries();
        DisplayMetrics metrics = chartView.getResources().getDisplayMetrics();
        density = metrics.scaledDensity;

        chartSeries.clear();

        series = new ChartSeries("Series1", ChartType.valueOf(getName()));
        configureSeries(chartSeries);
        chartSeries.add(series);

        pointSeries = series.getPoints();

        ChartPalette palette = createPalette();
        chartView.getChart().setPalette(palette);
        series.setColor(getColor());
        series.setType(ChartType.valueOf(getName()));
        series.getYAxis().setTitle(getTitle().toUpperCase());
        series.getXAxis().setTitle(getSubtitle().toUpperCase());
        //text size
        series.getXAxis().getLabelPaint().setTextSize(12.0f * density);
        // Axis text sizes scale with font density: at a scaled density of 2.0 the 12 units become
        // 24 pixels.
        series.getYAxis().getLabelPaint().setTextSize(12.0f * density);
        series.getXAxis().getTitlePaint().setTextSize(12.0f * density);
        series.getYAxis().getTitlePaint().setTextSize(12.0f * density);
        series.getXAxis().getLabelPaint().setAntiAlias(true);
        series.getYAxis().getLabelPaint().setAntiAlias(true);

        if (hideLabels)
        {
            series.getXAxis().setLabelsMode(ChartAxis.LabelsMode.NoLabels);
        }

        //gray or black axes
        if (grayAxes)
        {
            ChartAxis axis = series.getXAxis();
            axis.getLinePaint().setColor(Color.GRAY);
            axis.getLabelPaint().setColor(Color.GRAY);
            axis = series.getYAxis();
            axis.getLinePaint().setColor(Color.GRAY);
            axis.getLabelPaint().setColor(Color.GRAY);
        }

        chartView.invalidate();

        configured = true;

        // The flag is only applied here, so changing the field alone does not affect an already
        // built chart.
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
     * Needs a prior buildChart, because series is only created there; call it after whatever
     * getTitle or getSubtitle reads has changed.
     */
    public void refreshTitles()
    {
        series.getYAxis().setTitle(getTitle().toUpperCase());
        series.getXAxis().setTitle(getSubtitle().toUpperCase());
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
