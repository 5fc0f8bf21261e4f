/*
 * Lists seven charts of one stored track, loaded from the database by the "trackid" extra, each
 * plotted against time or distance according to the saved preference. onCreate fills one fixed
 * slot per chart and gives every chart the same sample array; setUseDistance stores a new choice
 * and refills all seven. Tapping a chart opens ReviewBigChartActivity with the list position as
 * chart id, and onDestroy closes the database opened in onCreate.
 */
package com.braretia.android.ui.activity.review;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.braretia.android.AppPrefs;
import com.braretia.android.model.FeedbackAnnouncer;
import com.braretia.android.model.Sample;
import com.braretia.android.model.Track;
import com.braretia.android.db.DbHelper;
import com.braretia.android.ui.HelpDialog;
import com.braretia.android.ui.NetworkDialog;
import com.braretia.android.ui.chart.AltitudeChart;
import com.braretia.android.ui.chart.BreathingRateChart;
import com.braretia.android.ui.chart.CadenceChart;
import com.braretia.android.ui.chart.ChartAdapter;
import com.braretia.android.ui.chart.ChartCadencePanel;
import com.braretia.android.ui.chart.ChartHeartPanel;
import com.braretia.android.ui.chart.ChartRenderer;
import com.braretia.android.ui.chart.ChartSpeedPanel;
import com.braretia.android.ui.chart.ChartTimePanel;
import com.braretia.android.ui.activity.StartUpActivity;
import com.braretia.android.ui.activity.pro.R;

public class ReviewChartActivity extends ListActivity {
	
	private Track track;
	private DbHelper database;
	/**
	 * The slot index is the list position, and so the chartid passed on a tap. All seven slots
	 * must be filled before setData or setUseDistance loops over them.
	 */
	private ChartRenderer charts[] = new ChartRenderer[7];
	private ChartAdapter chartAdapter;
	
	/**
	 * Requires the track to have been found in onCreate, since the chart slots are filled only
	 * then. The preference is saved before the charts are refilled.
	 */
	public void setUseDistance(boolean useDistance) {
		AppPrefs.setDistanceMode(useDistance, this);
		Sample[] s = useDistance 
				? FeedbackAnnouncer.toSampleArray(track.getSamplesByDistance())
				: FeedbackAnnouncer.toSampleArray(track.getSamplesByTime());
		for (int i = 0; i < charts.length; i++) {
			charts[i].setUseDistance(useDistance);
			charts[i].setData(s, track.getUnits());
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent myIntent = getIntent();
		// Defaults to 0 when the extra is missing.
		int trackid = myIntent.getIntExtra("trackid", 0);
		database = new DbHelper(this).open();
		track = Track.findById(database, trackid);
		// Without a track no chart is created and no layout is set; the user is sent to
		// StartUpActivity instead.
		if (track == null) {
			Log.e("Track Not Found", "" + trackid);
	        Intent intent = new Intent();
	        intent.setClass(this, StartUpActivity.class);
	        startActivity(intent);
		} else {
			Log.i("ReviewTrackActivity", "got track");
			boolean useDistance = AppPrefs.isDistanceMode(this);
			Resources res = getResources();
			// Created out of order but placed by slot: 0 ChartTimePanel, 1 ChartHeartPanel, 2
			// AltitudeChart, 3 CadenceChart, 4 ChartSpeedPanel, 5 BreathingRateChart, 6
			// ChartCadencePanel.
			charts[0] = ChartTimePanel.create(res, useDistance, track.getUnits(), false, 0);
			charts[2] = AltitudeChart.create(res, useDistance, track.getUnits(), false, 0);
			charts[4] = ChartSpeedPanel.create(res, useDistance, track.getUnits(), false, 0);
			charts[3] = CadenceChart.create(res, useDistance, track.getUnits(), false, 0);
			charts[1] = ChartHeartPanel.create(res, useDistance, track.getUnits(), false, 0);
			charts[5] = BreathingRateChart.create(res, useDistance, track.getUnits(), false, 0);
			charts[6] = ChartCadencePanel.create(res, useDistance, track.getUnits(), false, 0);
	
		    // requestWindowFeature must come before setContentView, or Android throws.
		    requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.main_chart);
			
			chartAdapter = new ChartAdapter(this, charts, false);
			setListAdapter(chartAdapter);
			
			// One array serves every chart, ordered by distance or by time to match the axis mode.
			Sample[] s = useDistance 
					? FeedbackAnnouncer.toSampleArray(track.getSamplesByDistance())
					: FeedbackAnnouncer.toSampleArray(track.getSamplesByTime());
			for (int i = 0; i < charts.length; i++) {
				charts[i].setData(s, track.getUnits());
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.review_chart_menu, menu);
		return true;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Skips closing when onCreate ended before the database was opened.
		if (database != null) {
			database.close();
		}
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
        Intent myIntent = new Intent(this, ReviewBigChartActivity.class);
        myIntent.putExtra("chartid", position);
        // Narrowed to int to match the getIntExtra read of the same key.
        myIntent.putExtra("trackid", (int) track.getId());
        startActivityForResult(myIntent, 0);
		super.onListItemClick(l, v, position, id);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.chart_settings:
				// show the dialog selecting the mode
				final CharSequence[] items = {
						getResources().getString(R.string.chart_time),
						getResources().getString(R.string.chart_distance)
				};
				// Index 1 is the distance entry, so the saved mode is checked.
				int checked = AppPrefs.isDistanceMode(this) ? 1 : 0;
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.chart_plot);
				builder.setSingleChoiceItems(
						items, checked, new ChartPlotListener(ReviewChartActivity.this));
				AlertDialog alert = builder.create();
				alert.show();
		        return true;
			case R.id.help:
				HelpDialog.show(this);
				break;
			case R.id.about:
				NetworkDialog.show(this);
				break;
		}
		return false;
	}
	
}
