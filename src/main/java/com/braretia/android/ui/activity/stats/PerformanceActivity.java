/*
 * Lists the performance and record points of one track. onCreate reads trackId, which defaults to
 * 1, and starts loadTracks right away. loadTracks shows a loading dialog and loads the track on a
 * worker thread; postUpdate then runs populateList on the UI thread, which fills the list and
 * closes the dialog.
 */
package com.braretia.android.ui.activity.stats;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;

import com.braretia.android.Point;
import com.braretia.android.AppPrefs;
import com.braretia.android.SyncSession;
import com.braretia.android.data.model.Track;
import com.braretia.android.ui.chart.PerformanceAdapter;
import com.braretia.android.ui.activity.ChartLoadable;
import com.braretia.android.ui.activity.pro.R;

import java.util.ArrayList;

public class PerformanceActivity extends ListActivity implements ChartLoadable {
	
	protected ProgressDialog progressDialog;
	
	protected Track track;
	
	protected int trackId;
	
	public void postUpdate(Handler handler) {
		
		handler.post(new Runnable() 
		{
			public void run() 
			{
					
				populateList();
		
			}
		
		});
		
	}
	
	public void loadTracks(boolean showProgress) {
		
		progressDialog = ProgressDialog.show(PerformanceActivity.this, "",getResources().getString(R.string.loading_please_wait), true);	
		
		// Created on the UI thread so postUpdate's runnable runs there.
		final Handler handler = new Handler();
		SyncSession session = AppPrefs.getSession(this);
		
		
		Thread ll = new Thread() {

			public void run() {
							
				// Track.load runs off the UI thread; populateList reads the field after the post.
				track = Track.load(PerformanceActivity.this, session.currentUserId, trackId, true);
				
				//After loading the track, return to the UI thread to fill the list
				postUpdate(handler);
						
				return;
				
		}
		
		};
		
		ll.start();
	}
	
	@Override
	public void reloadData() {
		loadTracks(true);
	}
	
	
	public void populateList() {
		
		ArrayList<Point> allPoints = new ArrayList<Point>();
		
		// Performance points come first and record points follow, in one array for the adapter.
		allPoints.addAll(track.getPerformancePoints());
		
		allPoints.addAll(track.getRecordPoints());
		
		setListAdapter(new PerformanceAdapter(this, allPoints.toArray(new Point[0])));
		
		// The dialog opened by loadTracks is closed here, once the list is set.
		progressDialog.dismiss();
		
		
	}
	
	
	@Override
	public void onCreate(Bundle bundle) {
		
		super.onCreate(bundle);
		
		//Retrieve and display data
		
		this.trackId = this.getIntent().getIntExtra("trackId", 1);
		
		loadTracks(true);
		
	}

}
