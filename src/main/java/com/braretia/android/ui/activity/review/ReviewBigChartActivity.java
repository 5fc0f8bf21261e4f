/*
 * Shows one metric chart of a saved track full-screen in landscape. The trackid extra picks the
 * track and the chartid extra picks the chart type. The track's data is converted to summaries and
 * fed into the chart built by the matching chart class. Gesture handling from
 * AbstractBigChartActivity is then switched on.
 */
package com.braretia.android.ui.activity.review;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import com.artfulbits.aiCharts.ChartView;
import com.braretia.android.PreferenceStore;
import com.braretia.android.database.DatabaseManager;
import com.braretia.android.geo.Track;
import com.braretia.android.geo.TrackManager;
import com.braretia.android.geo.TrackSummary;
import com.braretia.android.ui.activity.AbstractBigChartActivity;
import com.braretia.android.ui.activity.StartUpActivity;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.android.ui.charts.AltitudeChart;
import com.braretia.android.ui.charts.BreathingRateChart;
import com.braretia.android.ui.charts.CadenceChart;
import com.braretia.android.ui.charts.HeartRateChart;
import com.braretia.android.ui.charts.MetricChart;
import com.braretia.android.ui.charts.PaceChart;
import com.braretia.android.ui.charts.SkinTemperatureChart;
import com.braretia.android.ui.charts.SpeedChart;

public class ReviewBigChartActivity extends AbstractBigChartActivity {

	
	private Track track;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		enterFullScreenLandscape();
		setContentView(R.layout.big_chartview);

		chartView = ((ChartView) findViewById(R.id.chartView));
		// Both ids default to 0, so a missing chartid shows the speed chart.
		int id = getIntent().getIntExtra("trackid", 0);
		int type = getIntent().getIntExtra("chartid", 0);
		DatabaseManager dbManager = new DatabaseManager(this);
		dbManager.open();

		track = Track.loadTrack(dbManager, id);

		// When no track loads, the start-up screen is opened instead and no chart is built.
		if (track == null) {
			Log.e("ReviewBigChartActivity","Track Not Found: " +id);
			Intent mainIntent = new Intent();
			mainIntent.setClass(this, StartUpActivity.class);
			startActivity(mainIntent);
		} else {

			if (PreferenceStore.isDebugBuild()) {
				Log.i("ReviewBigChartActivity", "got track");
			}

			// The plot-distance preference sets both the axis passed to each chart factory and
			// which track data is summarised below.
			boolean distance = PreferenceStore.isPlotDistance(this);
			Resources res = getResources();

			// Chart ids are 0 speed, 1 pace, 2 altitude, 3 cadence, 5 breathing rate and 6 skin
			// temperature. Any other id, 4 included, falls through to heart rate.
			if (type == 0) {
				chartSettings = SpeedChart.create(res, distance, track.getUnits(), false,0);
			} else if (type == 2) {
				chartSettings = AltitudeChart.createAltitudeChart(res,distance, track.getUnits(), false,0);
			} else if (type == 1) {
				chartSettings = PaceChart.createPaceChart(res, distance,
						track.getUnits(), false,0);
			} else if (type == 3) {
				chartSettings = CadenceChart.createCadenceChart(res,
						distance, track.getUnits(), false,0);
			} else if (type == 5) {
				chartSettings = BreathingRateChart.createBreathingRateChart(
						res, distance, track.getUnits(), false,0);
			} else if (type == 6) {
				chartSettings = SkinTemperatureChart.create(res,
						distance,track.getUnits(),false,0);

			} else {
				chartSettings = HeartRateChart.createHeartRateChart(this,
						res, distance, track.getUnits(), false,0);
			}

			// Distance plots summarise the track's points, while time plots summarise its segment
			// list; both become a TrackSummary array.
			TrackSummary[] summary = (distance) ? TrackManager
					.toPointArray(track.getPoints()) : TrackManager
					.toPointArray(track.getSegmentList());

			// The view must be attached and the chart built before updateChart adds data;
			// chartSettings is cast to MetricChart for that call.
			chartSettings.setChartView(chartView);
			chartSettings.buildChart();
			((MetricChart) chartSettings).updateChart(summary,
					track.getUnits());
			initGestures();
			// The database is needed only for loading, so it is closed once the chart holds its
			// data.
			dbManager.close();
		}

	}

	
	

}
