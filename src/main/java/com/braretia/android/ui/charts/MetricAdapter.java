/*
 * List adapter that shows one label and value row per Measurement. All rows are inflated up front
 * by rebuildViews and getView returns the cached row for the position, ignoring convertView.
 */
package com.braretia.android.ui.charts;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braretia.android.Measurement;
import com.braretia.android.ui.activity.pro.R;

import java.util.ArrayList;

public class MetricAdapter extends BaseAdapter
{
	private ArrayList views = new ArrayList();
	private Context context;
	private Measurement[] metrics;

	public MetricAdapter(Context context, Measurement[] metrics)
	{
		this.context=context;
		this.metrics=metrics;
		
		rebuildViews();
	}
	
	private View createMetricView(int position, Measurement metric)
	{
		View view = View.inflate( context, R.layout.metric, null);
	    TextView label = (TextView)view.findViewById(R.id.metricLabel);
	    // The label shows the measurement's subtitle and the value field its unit text, in white.
	    label.setText(metric.getSubtitle());
	    TextView value = (TextView)view.findViewById(R.id.metricValue);
	    value.setText(metric.getUnit());
	    value.setTextColor(Color.WHITE);
	    return view;
	}
	
	/**
	 * Rows are built in array order, so call this again after the measurements change.
	 */
	public void rebuildViews()
	{
		views.clear();
	    for (int i=0;i<metrics.length;i++)
	    {
	    	views.add( createMetricView(i, metrics[i]));
	    }
	}

	@Override
	public int getCount()
	{
		return metrics.length;
	}

	@Override
	public Object getItem(int position)
	{
		return metrics[position];
	}

	@Override
	public long getItemId(int position)
	{
		// Uses the measurement's hash code as the row id.
		return getItem(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		return (View) views.get(position);
	}

}
