/*
 * Shows the current dashboard track as a list of seven metric charts and lets the user switch
 * between plotting over time and over distance. onResume pulls the track from the
 * HistoryDashboardActivity host, and refresh builds the charts, fills them from either the track's
 * points or its laps, and hides those without data. The options menu opens a single-choice dialog
 * whose ChartSettingsListener calls setMetric, which saves the preference and updates the existing
 * charts. Tapping a chart opens BigTrackChartActivity with that chart's list position.
 */
package com.braretia.android.ui.activity.history.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.braretia.android.PreferenceStore;
import com.braretia.android.geo.TrackManager;
import com.braretia.android.geo.TrackSummary;
import com.braretia.android.ui.UpgradeLauncher;
import com.braretia.android.ui.activity.history.BigTrackChartActivity;
import com.braretia.android.ui.activity.history.HistoryDashboardActivity;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.android.ui.charts.AltitudeChart;
import com.braretia.android.ui.charts.BreathingRateChart;
import com.braretia.android.ui.charts.CadenceChart;
import com.braretia.android.ui.charts.ChartAdapter;
import com.braretia.android.ui.charts.HeartRateChart;
import com.braretia.android.ui.charts.MetricChart;
import com.braretia.android.ui.charts.PaceChart;
import com.braretia.android.ui.charts.SkinTemperatureChart;
import com.braretia.android.ui.charts.SpeedChart;
import com.braretia.android.xml.data.ActivityDetails;

public class TrackChartFragment extends SherlockListFragment {

	private ActivityDetails track;
	/**
	 * Fixed slots: 0 speed, 1 pace, 2 altitude, 3 cadence, 4 heart rate, 5 breathing rate, 6 skin
	 * temperature, in the order handed to the adapter.
	 */
	private MetricChart[] charts = new MetricChart[7];
	private ChartAdapter adapter;
	
	private View rootView;
	HistoryDashboardActivity dashboard;
	
	public void refresh() {
		
		Resources r = getResources();
		Log.i("TrackChartFragment","refresh");

		// The stored preference picks the data: true plots the track's points, false its laps.
		boolean plotDistance = PreferenceStore
				.isPlotDistance(this.getActivity());

		// All charts are recreated on each refresh, so any mode set through setMetric is replaced
		// by the stored preference.
		charts[0] = SpeedChart.create(r, plotDistance, track.getLapCount(),
				false,0);
		charts[2] = AltitudeChart
				.createAltitudeChart(r, plotDistance, track.getLapCount(),
						false,0);
		charts[4] = HeartRateChart.createHeartRateChart(this.getActivity(), r,
				plotDistance, track.getLapCount(), false,0);

		charts[3] = CadenceChart
				.createCadenceChart(r, plotDistance, track.getLapCount(),
						false,0);

		charts[1] = PaceChart.createPaceChart(r, plotDistance, track.getLapCount(),
				false,0);

		charts[5] = BreathingRateChart.createBreathingRateChart(r,
				plotDistance, track.getLapCount(), false, 0);

		charts[6] = SkinTemperatureChart.create(r, plotDistance, track.getLapCount(),
				false,0);

		

		// The adapter gets the charts array itself, and the loop below then fills those same
		// charts.
		adapter = new ChartAdapter(getActivity(), charts,true);

		setListAdapter(adapter);

		TrackSummary[] chartPoints = plotDistance ? TrackManager.toPointArray(track.getPoints())
				: TrackManager.toPointArray(track.getLaps());

		// hide charts that have no data for this track
		for (int i = 0; i < charts.length; i++) {
			// updateChart returning false means the chart has no data, so its view is hidden.
			if (!charts[i].updateChart(chartPoints, track.getLapCount())) {
				charts[i].getChartView().setVisibility(View.GONE);
				

			}
		}
		

	}

	/**
	 * Does nothing until a track is loaded. It saves the choice, then switches every chart's mode
	 * and refills it in place from the matching point array, leaving each view's visibility as it
	 * is.
	 */
	public void setMetric(boolean metric) {
		if (track != null) {
			PreferenceStore.setPlotDistance(metric, this.getActivity());

			TrackSummary[] points = metric ? TrackManager
					.toPointArray(track.getPoints()) : TrackManager
					.toPointArray(track.getLaps());
					
			for (int i = 0; i < charts.length; i++) {
				charts[i].setDistanceMode(metric);
				charts[i].updateChart(points, track.getLapCount());
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		this.dashboard = (HistoryDashboardActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Needed so the chart menu below is added to the action bar.
		setHasOptionsMenu(true);

	}

	@Override
	public void onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu, com.actionbarsherlock.view.MenuInflater inflater) {
		inflater.inflate(R.menu.chart_menu2, menu);
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Log.i("TrackChartFragment", "onCreateView");

		rootView = inflater.inflate(R.layout.main_chart,
				container, false);

		return rootView;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {

		Intent intent = new Intent(
				this.getActivity(),
				BigTrackChartActivity.class);

		intent.putExtra("chartid", position);
		// The extra named trackId carries the track's getSplitCount() value.
		intent.putExtra("trackId", track.getSplitCount());

		startActivityForResult(intent, 0);
		super.onListItemClick(l, v, position, id);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		
		
		switch (item.getItemId()) {
		case R.id.about:
			UpgradeLauncher.openUpgrade(getActivity());
			
			return false;
		
		case R.id.chart_settings:
					
			final CharSequence[] items;
			Resources r = getResources();
			// Index 1 (distance) is preselected when the preference is set and index 0 (time)
			// otherwise, and ChartSettingsListener maps the tapped index back the same way.
			int selected = 0;

			items = new CharSequence[] {
					r.getString(R.string.chart_time),
					r.getString(R.string.chart_distance) };

			if (PreferenceStore.isPlotDistance(this.getActivity())) {
				selected = 1;
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(
					this.getActivity());
			builder.setTitle(R.string.chart_plot);

			builder.setSingleChoiceItems(items, selected,
					new ChartSettingsListener(this));
			AlertDialog alert = builder.create();
			alert.show();

			return true;
		default:
			return false;
		}

		
		
	}

	@Override
	public void onResume() {
		super.onResume();

		track = dashboard.getTrackData();

		// refresh reads the track directly, so it runs only once the dashboard has one.
		if (track != null) {
			refresh();
		}
	}

}
