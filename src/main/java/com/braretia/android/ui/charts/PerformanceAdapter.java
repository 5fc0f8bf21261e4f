/*
 * Adapts an array of Lap objects to a list, building every row view up front in the constructor
 * and keeping them in rowViews. getView ignores convertView and returns the prebuilt view at that
 * position, so rows are never recycled. Each row shows the lap's label and value, an optional
 * sparkline of its splits, and either a personal-best highlight or a bar comparing it to the
 * personal best.
 */
package com.braretia.android.ui.charts;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braretia.android.ui.ChartColors;
import com.braretia.android.ui.MetricBar;
import com.braretia.android.ui.SparkLineChart;
import com.braretia.android.ui.activity.history.Lap;
import com.braretia.android.ui.activity.pro.R;

import java.util.ArrayList;

public class PerformanceAdapter extends BaseAdapter {
	private Context context;
	private Lap[] metrics;
	/**
	 * Index-aligned with metrics; it has to be rebuilt with rebuildRows whenever the laps'
	 * displayed data changes.
	 */
	private ArrayList rowViews = new ArrayList();

	public PerformanceAdapter(Context context, Lap[] metrics) {
		this.context = context;
		this.metrics = metrics;
		rebuildRows();
	}

	private View createRow(int position, Lap Lap) {
		View row = View.inflate(context, R.layout.performance, null);

		TextView label = ((TextView) row.findViewById(R.id.metricLabel));
		label.setText(Lap.getLabel());

		TextView value = ((TextView) row.findViewById(R.id.metricValue));
		value.setText(Lap.getDisplayValue());

		TextView pbValue = ((TextView) row.findViewById(R.id.personalBest));
		pbValue.setTextColor(Color.YELLOW);
		pbValue.setBackgroundColor(ChartColors.SHADOW);

		TextView pbValueCompare = ((TextView) row
				.findViewById(R.id.personalBestCompare));
		pbValueCompare.setTextColor(Color.YELLOW);
		pbValueCompare.setBackgroundColor(ChartColors.SHADOW);

		View metricLabelHolder = row.findViewById(R.id.metricLabelHolder);

		SparkLineChart sparkLine = ((SparkLineChart) row
				.findViewById(R.id.sparkLineChart));
		// The sparkline is left without values when there are no splits.
		if (Lap.getSplits() != null) {
			sparkLine.setValues(Lap.getSplits());
		}

		MetricBar bar = ((MetricBar) row.findViewById(R.id.metricBar));
		bar.setTrackColor(Color.DKGRAY);
		// Personal-best rows hide the bar and the compare text. Other rows hide pbValue, so
		// exactly one of the two text views is shown.
		if (Lap.isPersonalBest()) {
			bar.setVisibility(View.GONE);
			metricLabelHolder.setBackgroundColor(Color.YELLOW);
			pbValue.setText(Lap.getDistanceText());
			pbValueCompare.setVisibility(View.GONE);
		} else {
			bar.setValueColor(Color.YELLOW);
			// For example, a bar value of 0.5 becomes 5.
			bar.setValue(Lap.getBarValue() * 10);
			pbValueCompare.setText("Compared to PB " + Lap.getDistanceText());
			pbValue.setVisibility(View.GONE);
		}
		return row;
	}

	/**
	 * Inflates a new view for every lap, so this costs one layout inflation per entry.
	 */
	public void rebuildRows() {
		rowViews.clear();
		for (int i = 0; i < metrics.length; i++) {
			rowViews.add(createRow(i, metrics[i]));
		}
	}

	@Override
	public int getCount() {
		return metrics.length;
	}

	@Override
	public Object getItem(int position) {
		return metrics[position];
	}

	@Override
	public long getItemId(int position) {
		// Ids come from the lap's hashCode, so they depend on how Lap defines it.
		return getItem(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return (View) rowViews.get(position);
	}

}
