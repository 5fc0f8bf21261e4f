/*
 * Shows the current track's metric charts as a list. The track is taken from the hosting
 * ReviewDashboardActivity each time the fragment resumes. refreshCharts builds seven charts in
 * fixed array slots, wraps them in a ChartAdapter, and feeds them the track's points, hiding any
 * chart that reports no data. setMetric feeds the same charts again after the plot-distance
 * preference changes. The options menu opens a single-choice dialog for that preference, and
 * tapping a row opens ReviewBigChartActivity with the row position and the track id.
 */
package com.braretia.android.ui.activity.review.fragments;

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
import com.braretia.android.geo.Track;
import com.braretia.android.geo.TrackManager;
import com.braretia.android.geo.TrackSummary;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.android.ui.activity.review.ReviewBigChartActivity;
import com.braretia.android.ui.activity.review.ReviewDashboardActivity;
import com.braretia.android.ui.charts.AltitudeChart;
import com.braretia.android.ui.charts.BreathingRateChart;
import com.braretia.android.ui.charts.CadenceChart;
import com.braretia.android.ui.charts.ChartAdapter;
import com.braretia.android.ui.charts.HeartRateChart;
import com.braretia.android.ui.charts.MetricChart;
import com.braretia.android.ui.charts.PaceChart;
import com.braretia.android.ui.charts.SkinTemperatureChart;
import com.braretia.android.ui.charts.SpeedChart;

/**
 * Shows a list of charts
 */
public class ReviewChartFragment extends SherlockListFragment {

	/**
	 * Set in onAttach; the cast makes attaching to any other activity type throw
	 * ClassCastException.
	 */
	ReviewDashboardActivity dashboard;
	private ChartAdapter chartAdapter;
	private View chartView;
	/**
	 * Slots are filled by index, not in statement order: speed 0, pace 1, altitude 2, cadence 3,
	 * heart rate 4, breathing rate 5, skin temperature 6.
	 */
	private MetricChart[] chartViews = new MetricChart[7];
	private Track track;

	public void refreshCharts() {
		// Does nothing until onResume has fetched a non-null track; the previous adapter then
		// stays in place.
		if (track != null) {
			Log.i("ReviewChartFragment","got track");


			// The same preference value goes to every chart factory and later picks which point
			// list is plotted.
			boolean metric = PreferenceStore.isPlotDistance(getActivity());
			Resources resources = getResources();
			chartViews[0] = SpeedChart.create(resources, metric,track.getUnits(),false,0);
			chartViews[2] = AltitudeChart.createAltitudeChart(resources, metric, track.getUnits(),false,0);
			chartViews[4] = HeartRateChart.createHeartRateChart(getActivity(),resources, metric, track.getUnits(),false,0);
			chartViews[3] = CadenceChart.createCadenceChart(resources, metric, track.getUnits(),false,0);
			chartViews[1] = PaceChart.createPaceChart(resources, metric, track.getUnits(),false,0);
			chartViews[5] = BreathingRateChart.createBreathingRateChart(resources, metric, track.getUnits(),false,0);
			chartViews[6] = SkinTemperatureChart.create(resources, metric, track.getUnits(),false,0);

			// A new adapter is built on every refresh, so each resume recreates all seven charts.
			chartAdapter = new ChartAdapter(getActivity(), chartViews, false);

			setListAdapter(chartAdapter);

			TrackSummary[] points;
			// The plot-distance preference selects getPoints; otherwise getSegmentList is
			// plotted.
			if ( metric ) points = TrackManager.toPointArray(track.getPoints());
			else points = TrackManager.toPointArray(track.getSegmentList());

			// A chart whose updateChart returns false is treated as having no data, and its view
			// is set to GONE so it takes no space.
			for (int i = 0; i < chartViews.length; i++) {

				// Set the points and update the view
				if (!chartViews[i].updateChart(points,track.getUnits())) {

					// No data so make invisible
					chartViews[i].getChartView().setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Saves the choice first, then feeds each chart again; refreshCharts must already have run,
	 * because track and every slot are used without null checks.
	 */
	public void setMetric(boolean metric) {
		PreferenceStore.setPlotDistance(metric,getActivity());
		TrackSummary[] points;
		if ( metric ) points = TrackManager.toPointArray(track.getPoints());
		else points = TrackManager.toPointArray(track.getSegmentList());
		for (int i = 0; i < chartViews.length; i++) {
			chartViews[i].setDistanceMode(metric);
			chartViews[i].updateChart(points,track.getUnits());
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		dashboard = ((ReviewDashboardActivity) activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.review_chart_menu, menu);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i("ReviewChartFragment", "onCreateView");
		// The inflated view is kept and returned on later calls, so the layout is inflated once
		// per fragment instance.
		if (chartView == null) {
			chartView = inflater.inflate(R.layout.main_chart, container, false);
		}
		return chartView;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Intent i = new Intent(getActivity(), ReviewBigChartActivity.class);
		i.putExtra("chartid", position);
		// The track id is narrowed to int for the extra; the position doubles as the chart id.
		i.putExtra("trackid", (int)track.getId());
		startActivityForResult(i, 0);

		super.onListItemClick(l, v, position, id);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		case R.id.chart_settings:
			// Show dialog to choose plotting against time or distance
			Resources resources = getResources();

			final CharSequence[] items = {
					resources.getString(R.string.chart_time),
					resources.getString(R.string.chart_distance) };

			boolean plotDistance = PreferenceStore.isPlotDistance(getActivity());
			// Index 1 is the distance entry in items, so a true preference pre-selects distance.
			int checked = plotDistance?1:0;
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(R.string.chart_plot);
			ChoiceClickListener l = new ChoiceClickListener(this);
			builder.setSingleChoiceItems(items, checked, l);
			AlertDialog alert = builder.create();
			alert.show();
			break;

		default:
			handled = false;
			break;
		}
		return handled;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The track is read again on every resume so the charts follow the dashboard's current
		// track.
		track = dashboard.getTrack();
		refreshCharts();
	}

}
