/*
 * Shows the live recording on a map. onCreate wires a MapView with a track overlay and a marker
 * overlay and takes the feedback announcer and session logger from ServiceHolder, or sends the
 * user to StartUpActivity when the service is not ready. onResume takes a screen wake lock
 * according to the preferences, marks the screen as running and starts an UpdateThread; onPause
 * clears that flag and drops the locks. refreshMap pushes the latest point, the sample array and
 * the last sample into the overlays, labels the marker with the current speed and keeps the map
 * centred when following. The options menu switches between regular and satellite view and turns
 * following on or off.
 */
package com.braretia.android.ui.activity.record;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.ZoomControls;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.braretia.common.units.UnitFormatter;
import com.braretia.android.AppPrefs;
import com.braretia.android.model.FeedbackAnnouncer;
import com.braretia.android.model.Sample;
import com.braretia.android.model.TrackPoint;
import com.braretia.android.session.SessionLogger;
import com.braretia.android.ui.activity.SettingsActivity;
import com.braretia.android.ui.activity.StartUpActivity;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.android.ui.map.MarkerOverlay;
import com.braretia.android.ui.map.TrackOverlay;

import java.util.List;

public class TrackMapActivity extends MapActivity {
	
	/**
	 * When true, refreshMap animates the map to each new last sample; the follow dialog shows this
	 * state as item 0 and its opposite as item 1.
	 */
	protected boolean followMe = true;
	/**
	 * Cleared after the first refresh that has a sample, so zoom level 17 is applied once and any
	 * zoom the user chooses later is kept.
	 */
	protected boolean needsInitialZoom = true;
	
	protected FeedbackAnnouncer session = null;
	protected SessionLogger trackInfo = null;
	/**
	 * Starts as an empty array rather than null, so refreshMap can hand it to TrackOverlay before
	 * anything assigns real samples.
	 */
	public Sample trackPoints[] = new Sample[0];

	/**
	 * Created in onCreate; onResume acquires at most one of the two, picked by the bright-screen
	 * preference, and onPause releases whichever is held.
	 */
	protected PowerManager.WakeLock dimLock;
	protected PowerManager.WakeLock brightLock;
	
	protected MapView mapView;
	protected ZoomControls zoomControls;
	protected LinearLayout zoomContainer;
	protected List overlays;
	protected TrackOverlay trackOverlay;
	protected MarkerOverlay markerOverlay;
	/**
	 * Set true in onResume just before updates start, and false in onPause.
	 */
	boolean running;
    Handler handler;
    
	final Runnable updateRunnable = new UpdateRunnable(this);

	/**
	 * The title is set on every call, but the overlays and the map change only once the announcer
	 * has a last sample, so early calls in a new session leave the map as it is.
	 */
	protected void refreshMap() {

		// set the title
		Activity parent = getParent();
		if (parent != null) {
			parent.setTitle(trackInfo.getTitle());
		}
		
		// prepare the data
		TrackPoint up = session.lastPoint;
		Sample last = session.lastSample;
		if (last != null) {
			String speed = UnitFormatter.formatSpeedWithLabel(
					session.getSpeed(),
					session.isMetric()
					);
			
			// update the overlays
			trackOverlay.setData(up, trackPoints, last);
			markerOverlay.setLabel(last, speed);
			 
		    // refresh the map
			GeoPoint geoPoint = last.getGeoPoint();
		    mapView.invalidate();
		    // With following off the map is still redrawn, but the position the user panned to is
		    // kept.
		    if (followMe) {
			    mapView.getController().animateTo(geoPoint);
		    }
		    if (needsInitialZoom) {
		    	try {
		    		mapView.getController().setZoom(17);
		    	} catch(Throwable e) {
		    		Log.e("TrackMapActivity", "error setting zoom", e);
		    	}
		    	// Set even when setZoom threw, so a failing zoom is logged once rather than
		    	// retried on every refresh.
		    	needsInitialZoom = false;
		    }
		}
	}
	
    /**
     * Each call starts a fresh UpdateThread bound to this activity; onResume calls it whenever it
     * finds the service ready.
     */
    public void startUpdates() {
    	new UpdateThread(this).start();
    }
    
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
    
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		setContentView(R.layout.map);

		// Without a ready service the user is sent to StartUpActivity and this screen closes, as
		// every field set below stays null.
		if (!ServiceHolder.isReady()) {
	        Intent intent = new Intent();
	        intent.setClass(this, StartUpActivity.class);
	        startActivity(intent);
	        finish();
		} else {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			// ON_AFTER_RELEASE makes releasing either lock restart the user-activity timer, so the
			// screen does not go dark the moment the map is paused.
			dimLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "dim");
			brightLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "bright");
			session = ServiceHolder.getInstance().getFeedbackAnnouncer();
			trackInfo = ServiceHolder.getInstance().getSessionLogger();
	
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			float density = metrics.density;
	
			zoomContainer = (LinearLayout) findViewById(R.id.zoomview);
			mapView = (MapView) findViewById(R.id.mapview);
			zoomControls = (ZoomControls) mapView.getZoomControls();
			zoomContainer.addView(zoomControls);
	
			trackOverlay = new TrackOverlay(false);
			markerOverlay = new MarkerOverlay(density);
			
			overlays = mapView.getOverlays();
			overlays.add(trackOverlay);
			overlays.add(markerOverlay);
		    // Created on the thread running onCreate, the main thread, so work posted to it runs
		    // where views may be touched.
		    handler = new Handler(); 
		}
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.map_menu, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		Resources res = getResources();
		switch (item.getItemId()) {
			case R.id.settings:
		        Intent intent = new Intent();
		        intent.setClass(this, SettingsActivity.class);
		        startActivity(intent);
		        result = true;
		        break;
			case R.id.mapMode:
				// show the dialog selecting the mode
				final CharSequence[] items = {
						res.getString(R.string.map_mode_regular),
						res.getString(R.string.map_mode_satellite)
				};
				// Index 1 is the satellite entry in items, so the dialog opens with the current
				// mode checked.
				int checked = mapView.isSatellite() ? 1 : 0;
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.map_menu_map_mode);
				builder.setSingleChoiceItems(
						items, checked, new MapModeListener(TrackMapActivity.this));
				AlertDialog alert = builder.create();
				alert.show();
		        result = true;
		        break;
			case R.id.myLocation:
				// show the dialog selecting the follow me
				final CharSequence[] followItems = {
						res.getString(R.string.map_follow_me),
						res.getString(R.string.map_dont_follow)
				};
				// Item 0 means follow, so the check mark mirrors followMe.
				int followChecked = followMe ? 0 : 1;
				AlertDialog.Builder followBuilder = new AlertDialog.Builder(this);
				followBuilder.setTitle(R.string.map_menu_my_location);
				followBuilder.setSingleChoiceItems(
						followItems, followChecked, new FollowListener(TrackMapActivity.this));
				AlertDialog followAlert = followBuilder.create();
				followAlert.show();
		        result = true;
		        break;
		}
		// Stays false for any item id not handled above, leaving that item to default menu
		// handling.
		return result;
	}
	
	/************************************************************************
	 * Life cycle handlers 
	 */
	@Override
	protected void onPause() {
		super.onPause();
		running = false;
		Log.i("TrackMapActivity", "paused");
		try {
			// A lock may not be held, for example when keep-screen-on is off, and releasing an
			// unheld wake lock throws. Any failure here is only logged, so the pause still
			// completes.
			if (dimLock.isHeld()) {
				dimLock.release();
			}
			if (brightLock.isHeld()) {
				brightLock.release();
			}
		} catch (Exception e) {
			Log.e("WakeLock", "failed releasing wake locks", e);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (!ServiceHolder.isReady()) {
	        Intent intent = new Intent();
	        intent.setClass(this, StartUpActivity.class);
	        startActivity(intent);
		} else {
			// A lock is taken only when the keep-screen-on preference is set; the brightness
			// preference then chooses between the two locks.
			if (AppPrefs.isKeepScreenOn(this)) {
				if (AppPrefs.isBrightScreen(this)) {
					brightLock.acquire();
				} else {
					dimLock.acquire();
				}
			}
			
			running = true;
			Log.i("TrackMapActivity", "running");
			startUpdates();
		}
	}
}
