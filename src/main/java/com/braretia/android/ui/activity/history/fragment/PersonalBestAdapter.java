/*
 * List adapter that turns an array of PersonalBest into rows, each showing the value, the label, a
 * sparkline of the history and a score bar. Every row is inflated ahead of time in rebuildViews.
 * getView returns the stored row, and convertView is not used.
 */
package com.braretia.android.ui.activity.history.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braretia.android.ui.MetricBar;
import com.braretia.android.ui.SparkLineChart;
import com.braretia.android.ui.activity.pro.R;

import java.util.ArrayList;

public class PersonalBestAdapter extends BaseAdapter {
	/**
	 * One prebuilt row per entry, in the same order as bests, so position i maps to row i.
	 */
	private ArrayList views = new ArrayList();
	private Context context;
	private PersonalBest[] bests;

	public PersonalBestAdapter(Context context, PersonalBest[] bests) {
		this.context = context;
		this.bests = bests;
		// Rows are built eagerly, so each entry must already have a non-null value and history
		// before the adapter is constructed.
		rebuildViews();
	}

	private View createItemView(int position, PersonalBest personalBest) {
		View item = View.inflate(context, R.layout.personalbest, null);
		TextView value = (TextView) item
				.findViewById(R.id.personalBestValue);
		// The value is trimmed for display; a null value would throw here.
		value.setText(personalBest.getValue().trim());
		TextView label = (TextView) item.findViewById(R.id.personalBestLabel);
		label.setText(personalBest.getLabel());
		SparkLineChart chart = (SparkLineChart) item
				.findViewById(R.id.sparkLineChart);
		chart.setValues(personalBest.getHistory());
		MetricBar bar = (MetricBar) item.findViewById(R.id.metricBar);
		bar.setValue(personalBest.getScore());
		return item;
	}

	/**
	 * Clears and regenerates every row from bests; call it again after entries change, because
	 * getView never rebuilds rows.
	 */
	public void rebuildViews() {
		views.clear();
		for (int i = 0; i < bests.length; i++) {
			views.add(createItemView(i, bests[i]));
		}
	}

	@Override
	public int getCount() {
		return bests.length;
	}

	@Override
	public Object getItem(int position) {
		return bests[position];
	}

	@Override
	public long getItemId(int position) {
		// The id comes from the entry's hashCode, so it is not guaranteed unique across rows.
		return getItem(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return (View) views.get(position);
	}
}
