/*
 * List adapter that shows one inflated chart per ChartSeriesBase. Every view is built up front by
 * rebuildViews, which attaches each series to its ChartView and builds it; getView then returns
 * the prebuilt view for the position and ignores convertView, so views are never recycled.
 */
package com.braretia.android.ui.charts;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.artfulbits.aiCharts.ChartView;
import com.artfulbits.aiCharts.base.ChartPalette;
import com.braretia.android.ui.activity.pro.R;

import java.util.ArrayList;

public class ChartAdapter extends BaseAdapter
{
    private ArrayList views = new ArrayList();
    private Context context;
    private ChartSeriesBase[] charts;
    private boolean hasData;


    public ChartAdapter(Context context, ChartSeriesBase[] charts, boolean hasData)
    {
        this.context=context;
        this.charts=charts;
        this.hasData=false;
        rebuildViews();
    }

    private View createChartView(int index, ChartSeriesBase chartSeries)
    {
        View view = ChartView.inflate( context, R.layout.chartview_container2, null);
        ChartView chart=(ChartView)view.findViewById(R.id.chartView);
        chartSeries.setChartView(chart);
        chartSeries.buildChart();
        // Index 0 keeps the palette set in buildChart; any other index replaces it with a
        // ChartPalette made from the index.
        if(chartSeries.getIndex()!=0)
        {
            chart.getChart().setPalette(new ChartPalette(chartSeries.getIndex()));
        }
        return view;
    }

    /**
     * Call again after the series change so the cached views match; the list is rebuilt in array
     * order.
     */
    public void rebuildViews()
    {
        views.clear();
        for(int x=0;x<charts.length;x++)
        {
            views.add(createChartView(x, charts[x]));
        }
    }

    @Override
    public int getCount()
    {
        return charts.length;
    }

    @Override
    public Object getItem(int position)
    {
        return charts[position];
    }

    @Override
    public long getItemId(int position)
    {
        return getItem(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        return (View) views.get(position);
    }

}
