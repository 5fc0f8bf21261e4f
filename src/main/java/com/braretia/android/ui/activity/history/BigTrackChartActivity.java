/*
 * Shows one metric of one track as a full-screen landscape chart. onCreate reads the track id and
 * chart type from the intent. While track is still null, onResume calls loadTrack, which shows a
 * progress dialog and starts TrackLoaderThread with a Handler made on the calling thread. postLoad
 * posts ChartUpdateTask to a handler, and showChart builds the renderer for chartType and fills it
 * with points.
 */
package com.braretia.android.ui.activity.history;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.artfulbits.aiCharts.ChartView;
import com.braretia.android.Credentials;
import com.braretia.android.PreferenceStore;
import com.braretia.android.geo.TrackManager;
import com.braretia.android.geo.TrackSummary;
import com.braretia.android.ui.activity.AbstractBigChartActivity;
import com.braretia.android.ui.activity.CompletionCallback;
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
import com.braretia.android.xml.data.ActivityDetails;

public class BigTrackChartActivity extends AbstractBigChartActivity implements
		CompletionCallback {

	/**
	 * Modal spinner shown by loadTrack. onStop dismisses it if it is still showing.
	 */
	protected ProgressDialog progressDialog;
	int trackId;
	ActivityDetails track;
	private MetricChart chartRenderer;
	private int chartType;

	/**
	 * Queues ChartUpdateTask on the handler's thread rather than running it on the caller's
	 * thread.
	 */
	public void postLoad(Handler handler) {
		Runnable updateRunnable = new ChartUpdateTask(this);
		handler.post(updateRunnable);
	}

	/**
	 * Each call shows a new progress dialog and starts a new loader thread with the current
	 * credentials.
	 */
	public void loadTrack(boolean refresh) {
		progressDialog = ProgressDialog.show(BigTrackChartActivity.this, "",
				getResources().getString(R.string.loading_please_wait), true);
		Handler handler = new Handler();
		Credentials cred = PreferenceStore.getCredentials(this);
		Thread trackLoader = new TrackLoaderThread(this, cred, handler);
		trackLoader.start();
	}

	/**
	 * With no track, logs the id and opens the start-up screen instead of drawing a chart.
	 */
	public void showChart() {
		if (track == null) {
			Log.e("BigTrackChartActivity", "Track Not Found " + trackId);
			Intent intent = new Intent();
			intent.setClass(this, StartUpActivity.class);
			startActivity(intent);
		} else {
			Resources r = getResources();
			boolean time = PreferenceStore
					.isPlotDistance(BigTrackChartActivity.this);
			// Chart types map as 0 speed, 1 pace, 2 altitude, 3 cadence, 5 breathing rate and 6
			// skin temperature. 4 and any other value fall through to heart rate.
			if (chartType == 0) {
				chartRenderer = SpeedChart.create(r, time, track.getLapCount(),
						false, 0);
			} else if (chartType == 2) {
				chartRenderer = AltitudeChart.createAltitudeChart(r, time,
						track.getLapCount(), false, 0);
			} else if (chartType == 1) {
				chartRenderer = PaceChart.createPaceChart(r, time,
						track.getLapCount(), false, 0);
			} else if (chartType == 3) {
				chartRenderer = CadenceChart.createCadenceChart(r, time,
						track.getLapCount(), false, 0);
			} else if (chartType == 5) {
				chartRenderer = BreathingRateChart.createBreathingRateChart(r,
						time, track.getLapCount(), false, 0);
			} else if (chartType == 6) {
				chartRenderer = SkinTemperatureChart.create(r, time,
						track.getLapCount(), false, 0);
			} else {
				chartRenderer = HeartRateChart.createHeartRateChart(
						BigTrackChartActivity.this, r, time, track.getLapCount(),
						false, 0);
			}
			TrackSummary[] pointData;
			// The same preference read into time picks the data source: true plots the track's
			// points and false its laps.
			if (PreferenceStore.isPlotDistance(BigTrackChartActivity.this)) {
				pointData = TrackManager.toPointArray(track.getPoints());
			} else {
				pointData = TrackManager.toPointArray(track.getLaps());
			}
			Log.i("BigTrackChartActivity", "Got Points " + pointData.length);
			// The renderer is attached to chartView, built, and then given the points and lap
			// count. Gestures are set up last, once the chart holds data.
			chartRenderer.setChartView(chartView);
			chartRenderer.buildChart();
			chartRenderer.updateChart(pointData, track.getLapCount());
			initGestures();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		enterFullScreenLandscape();
		setContentView(R.layout.big_chartview2);
		chartView = (ChartView) findViewById(R.id.chartView);
		// Missing extras give track id 1 and chart type 0, the speed chart.
		trackId = this.getIntent().getIntExtra("trackId", 1);
		chartType = this.getIntent().getIntExtra("chartid", 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loads only while no track is held, so returning to a chart that already loaded does not
		// fetch again.
		if (track == null) {
			loadTrack(true);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Dismissing here means the dialog does not outlive the screen becoming invisible.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onComplete() {
		loadTrack(true);
	}

}
