/*
 * Shows one chart of a single track full screen. onCreate reads the track id and the chart kind
 * from the intent. onResume starts loadTrack when no track is held yet or when the color scheme
 * has changed. loadTrack fetches the track on a worker thread and hands control back to the UI
 * thread through a Handler. There, buildChart picks the panel for chartType, fills it with the
 * track's normal or alternate points, and the loading dialog is then dismissed. onStop dismisses
 * any dialog still showing.
 */
package com.braretia.android.ui.activity.stats;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.artfulbits.aiCharts.ChartView;
import com.artfulbits.aiCharts.a.bg;
import com.braretia.android.AppPrefs;
import com.braretia.android.ColorPalette;
import com.braretia.android.SyncSession;
import com.braretia.android.data.model.Track;
import com.braretia.android.tracking.FeedbackAnnouncer;
import com.braretia.android.tracking.Sample;
import com.braretia.android.ui.chart.AltitudeChart;
import com.braretia.android.ui.chart.ChartRenderer;
import com.braretia.android.ui.chart.ChartSpeedPanel;
import com.braretia.android.ui.chart.ChartTimePanel;
import com.braretia.android.ui.activity.ChartLoadable;
import com.braretia.android.ui.activity.AbstractBigChartActivity;
import com.braretia.android.ui.activity.StartUpActivity;
import com.braretia.android.ui.activity.pro.R;

public class BigTrackChartActivity extends AbstractBigChartActivity implements ChartLoadable {
	
	//The metadata associated with the track
	Track track;
	
	protected ProgressDialog progressDialog;
	
	//The id of the track in question
	int trackId;
	
	private int chartType;
	
	/**
	 * Renderer built by buildChart; it is replaced on every reload.
	 */
	private ChartRenderer chartView;
	
	private String period;
	
	/**
	 * Runs buildChart on the handler's thread, which is the UI thread when called from loadTrack's
	 * worker, then closes the loading dialog if it is still up.
	 */
	public void refreshChart(Handler handler) {
		handler.post(new Runnable(){
			public void run() {
				buildChart();
				if(progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		});
	}
	
	
	public void loadTrack(boolean showProgress) {

		// The dialog is shown whatever value showProgress has.
		progressDialog = ProgressDialog.show(BigTrackChartActivity.this, "",getResources().getString(R.string.loading_please_wait), true);	
		
		// Created here, on the calling UI thread, so the worker's posts run on that thread.
		final Handler handler = new Handler();
		SyncSession session = AppPrefs.getSession(this);
		
		Thread loaderThread = new Thread() {
		public void run() {
			
				// Track.load runs off the UI thread; its result, which may be null, is read later
				// by buildChart.
				track = Track.load(BigTrackChartActivity.this, session.currentUserId, trackId, true);
				
				refreshChart(handler);
			
			}}; loaderThread.start();
	}
	
	@Override
	public void reloadData() {
		loadTrack(true);
	}
	
	public void buildChart() {
		
		// A missing track is logged under its id, and the app goes to StartUpActivity instead of
		// building a chart.
		if(track == null) {
			Log.e("Track Not Found", Integer.toString(trackId));
			
			Intent i = new Intent();
            i.setClass(this, StartUpActivity.class);
            startActivity(i);
			
		} else {
			
			int[] palette = ColorPalette.getInstance(this).getColors(this.period);
			
			Resources res = getResources();
			
			// chartid 0 gives the time panel with palette[0]; 1 gives the altitude chart and any
			// other value the speed panel, both with palette[1].
			if(chartType == 0) {
				chartView = ChartTimePanel.create(
						res,
						AppPrefs.isAlternateChartMode(this),
						track.getTrackInfo(), false, palette[0]);
			} else if(chartType == 1) {
				chartView = AltitudeChart.create(
						res,
						AppPrefs.isAlternateChartMode(this),
						track.getTrackInfo(), false, palette[1]);
			} else {
				chartView = ChartSpeedPanel.create(
						res,
						AppPrefs.isAlternateChartMode(this),
						track.getTrackInfo(), false, palette[1]);
			}
			
			
		
			Sample[] chartable;
			
			// The same alternate-mode preference chooses both the panel's mode above and which
			// point list is charted, so the two stay in step.
			if(AppPrefs.isAlternateChartMode(this)) {
				chartable = FeedbackAnnouncer.toSamples(track.getAlternatePoints());
			} else {
				chartable = FeedbackAnnouncer.toSamples(track.getPoints());
			}
			
			
			
			Log.i("Got Points", ""+chartable.length);
			
			chartView.attach(chartWidget);
        
			chartView.initialize();
        
			int[] seriesIds = {chartView.getColor()};
    	
			bg series = new bg(seriesIds);

			chartWidget.a().a(series);


			chartView.setData(chartable,track.getTrackInfo());
        
			refreshDisplay();
		
		}
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		prepareWindow();
		
		setContentView(R.layout.big_chartview2);
		
		chartWidget = (ChartView) findViewById(R.id.chartView);
		
		// Without a trackId extra the id defaults to 1; without chartid the time panel is used.
		trackId = this.getIntent().getIntExtra("trackId", 1);
		
		chartType = this.getIntent().getIntExtra("chartid", 0);
		
		
    }
	
	@Override
	protected void onResume() {
		
		super.onResume();
		
		String newPeriod = AppPrefs.getColorScheme(this);
		
		// While track is null, every resume loads again, including after a load that returned
		// null.
		if(track == null) {
			period = newPeriod;
			loadTrack(true);
		} else if(!period.equals(newPeriod)) {
			period = newPeriod;
			loadTrack(false);
		}
		
	}
	
	@Override
	protected void onStop() {
		
		super.onStop();
		
		// Closes a dialog left open when the activity stops before loading completes.
		if(progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		
	}

}
