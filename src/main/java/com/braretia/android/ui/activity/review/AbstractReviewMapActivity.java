/*
 * Provides the map screen for reviewing a stored track. A subclass supplies the track, the sample
 * lookup by index and a log tag, and must call initViews before anything touches the map, the
 * overlays or the buttons. updatePosition draws the whole track and then, driven by the showMode
 * string, frames the full track or centres a labelled start, finish, highest or fastest sample.
 * The play, rewind and fast forward buttons set playState, step, intervalMs and speed, and start a
 * ReplayThread once per replay; while in "play" mode the map is left to that replay. Mode and
 * playback fields survive recreation through onSaveInstanceState and restoreState under matching
 * keys.
 */
package com.braretia.android.ui.activity.review;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ZoomControls;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.braretia.common.units.AltitudeFormatter;
import com.braretia.common.units.UnitFormatter;
import com.braretia.android.model.FeedbackAnnouncer;
import com.braretia.android.model.Sample;
import com.braretia.android.model.TrackReader;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.android.ui.map.MarkerOverlay;
import com.braretia.android.ui.map.ProgressOverlay;
import com.braretia.android.ui.map.TrackOverlay;

import java.util.Collection;
import java.util.List;

public abstract class AbstractReviewMapActivity extends MapActivity  {
	
	protected MapView mapView;
	protected ZoomControls zoomControls;
	protected LinearLayout zoomContainer;
	protected List overlays;
	protected TrackOverlay trackOverlay;
	protected MarkerOverlay markerOverlay;
	protected ProgressOverlay progressOverlay;

	/**
	 * Read by every show method and by updatePosition, so it must be assigned before those run.
	 */
	public TrackReader track;

	/**
	 * Index of the replay position; set to 0 when playback is (re)initialised, and checked against
	 * 0 while rewinding.
	 */
	int playingId;
	/**
	 * Guards startReplay: while true no second ReplayThread is started. pausePlayback clears it.
	 */
	boolean replaying;

	private ImageButton playButton = null;
	
	/**
	 * One of full, start, finish, maxAltitude, maxSpeed or play. updatePosition dispatches on it,
	 * and any other value, including null from a bundle without the key, falls back to showFull.
	 */
	protected String showMode = "full";
	
	/**
	 * Set to 1000 by resetPlayback and to 100 or 50 by adjustInterval.
	 */
	int intervalMs = 1000;
	int playState = 1; // 1 = normal, 2 = halted, 3 = fast forward, 4 = rewind
	/**
	 * +1 for normal play and fast forward, -1 for rewind; isPlaybackFinished tests it.
	 */
	int step = 1;
	/**
	 * 1 at normal play and on the first fast press, 4 after pressing the same direction again;
	 * updatePlayButton reads it.
	 */
	int speed = 1;
	/**
	 * Saved and restored so that a recreated screen does not jump back to the first sample and
	 * zoom 19.
	 */
	private boolean playInitialised = false;
	
	
    Handler handler;
	Sample currentPoint = null;
	
	protected boolean playbackEnded = false;
	
	final Runnable playRunnable = new PlayRunnable(this);

	abstract protected Sample getPointAt(int index);
	abstract public String getLogTag();
    
    long lastCenterTime = 0;
    
	private void moveMapTo(Sample sample) {
		GeoPoint geoPoint = sample.getGeoPoint();
		GeoPoint center = mapView.getMapCenter();
		
		int span = mapView.getLatitudeSpan();
		int spanLng = mapView.getLongitudeSpan();
		int minLat = center.getLatitudeE6() - span / 2;
		int maxLat = center.getLatitudeE6() + span / 2;
		int minLng = center.getLongitudeE6() - spanLng / 2;
		int maxLng = center.getLongitudeE6() + spanLng / 2;
		// zoom out when the point lies outside the visible area
		if (geoPoint.getLatitudeE6() > maxLat 
				|| geoPoint.getLatitudeE6() < minLat
				|| geoPoint.getLongitudeE6() > maxLng
				|| geoPoint.getLongitudeE6() < minLng) {
			try {
				mapView.getController().zoomOut();
			} catch(Exception e) {
				Log.e(getLogTag(), "zoom problem", e);
			}
		}
		if (System.currentTimeMillis() - lastCenterTime > 1000
				&& mapView.getAnimation() == null) {
			lastCenterTime = System.currentTimeMillis();		
			mapView.getController().animateTo(geoPoint);
		}
		markerOverlay.setLabel(sample, UnitFormatter.formatSpeedWithLabel(
				sample.getSpeed(),
				track.isMetric()
				));
		progressOverlay.setProgress(sample, track.isMetric());
		mapView.invalidate();
	}
	
	/**
	 * With reinit, or on the first call, the position goes back to index 0, the speeds to normal
	 * and the zoom to 19. After that only the overlay set changes, trading the drawn track for the
	 * marker and progress overlays.
	 */
	private void showPlayback(boolean reinit) {
		if (!playInitialised || reinit) {
			playingId = 0;
			resetPlayback();
			mapView.getController().setZoom(19);
			playInitialised = true;
		}
		// Removing an absent overlay does nothing, but adding one twice would draw it twice, hence
		// the contains checks below.
		overlays.remove(trackOverlay);
		if (!overlays.contains(markerOverlay)) {
			overlays.add(markerOverlay);
		}
		if (!overlays.contains(progressOverlay)) {
			// add progressOverlay as the topmost overlay
			overlays.add(progressOverlay);
		}
	}
	
	/**
	 * Normal playback: 1000 ms interval, forward step, speed 1, playState 1.
	 */
	private void resetPlayback() {
		intervalMs = 1000;
		step = 1;
		speed = 1;
		playState = 1;
	}
	
	private void centerMap(Sample sample) {
		GeoPoint geoPoint = sample.getGeoPoint();
		mapView.getController().setCenter(geoPoint);	
	}

	/**
	 * The pause icon appears only while replaying, not halted and at speed 1. For example, a
	 * second fast-forward press sets speed 4 and shows the play icon, and pressing it then returns
	 * to normal playback through togglePlay.
	 */
	final void updatePlayButton() {
		if (replaying) {
			if (playState == 2) {
				playButton.setImageResource(R.drawable.ic_media_play);
			} else {
				if (speed == 1) {
					playButton.setImageResource(R.drawable.ic_media_pause);
				} else {
					playButton.setImageResource(R.drawable.ic_media_play);
				}
			}
		} else {
			playButton.setImageResource(R.drawable.ic_media_play);
		}
	}
	
	/**
	 * showMode becomes "play" even when already replaying, so updatePosition stops repositioning
	 * the map; the replaying check keeps one ReplayThread per replay.
	 */
	private void startReplay() {
		// update the show mode to reflect replay
		showMode = "play";
		if (!replaying) {
			replaying = true;
			new ReplayThread(this).start();
		}
	}
	
	/**
	 * Reads back the eight keys written by onSaveInstanceState; a missing key yields null, false
	 * or 0 as Bundle defaults.
	 */
	protected void restoreState(Bundle bundle) {
		showMode = bundle.getString("show");
		replaying = bundle.getBoolean("replay");
		playState = bundle.getInt("state");
		intervalMs = bundle.getInt("interval");
		playingId = bundle.getInt("playingID");
		step = bundle.getInt("step");
		speed = bundle.getInt("speed");
		playInitialised = bundle.getBoolean("playInitialised");
		Log.i(getLogTag(), "Restored show:" + showMode + " replay:" + replaying + " state:" + playState
				+ " playingID:" + playingId + " step:" + step);
		
	}

	/**
	 * Stops replay first, then shows only the marker with the given label, centred on the sample,
	 * without the track line or the progress overlay.
	 */
	protected void showPointLabel(Sample p, String label) {
		pausePlayback();
		overlays.remove(trackOverlay);
		if (!overlays.contains(markerOverlay)) {
			overlays.add(markerOverlay);
		}
		if (overlays.contains(progressOverlay)) {
			overlays.remove(progressOverlay);
		}
		markerOverlay.setLabel(p, label);
		centerMap(p);		
	}
	
	/**
	 * Must run before any other method that uses mapView, overlays, handler or playButton, since
	 * all of them are created here. The overlays are added in drawing order, with progress last.
	 */
	protected void initViews() {
		setContentView(R.layout.map);

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		float density = metrics.density;

		zoomContainer = (LinearLayout) findViewById(R.id.zoomview);
		mapView = (MapView) findViewById(R.id.mapview);
		zoomControls = (ZoomControls) mapView.getZoomControls();
		zoomContainer.addView(zoomControls);

		trackOverlay = new TrackOverlay(true);
		markerOverlay = new MarkerOverlay(density);
		progressOverlay = new ProgressOverlay(density);
		
		overlays = mapView.getOverlays();
		overlays.add(trackOverlay);
		overlays.add(markerOverlay);
		overlays.add(progressOverlay);
	    
	    handler = new Handler();
	    playButton = (ImageButton) findViewById(R.id.play);
	    playButton.setOnClickListener(new PlayClickListener(this));
		ImageButton rew = (ImageButton) findViewById(R.id.rew);
		rew.setOnClickListener(new RewindClickListener(this));
		ImageButton ffwd = (ImageButton) findViewById(R.id.ffwd);
		ffwd.setOnClickListener(new FastForwardClickListener(this));
		// TrackMapActivity inflates the same layout but never touches these controls; this class
		// makes them visible.
		LinearLayout playBackControls = (LinearLayout) findViewById(R.id.playBackControls);
		playBackControls.setVisibility(View.VISIBLE);
	}

	/**
	 * With reset the interval becomes 100 ms at speed 1. Otherwise it toggles: 100 ms goes to 50
	 * ms at speed 4, and any other value, such as 50 or the 1000 left by resetPlayback, goes to
	 * 100 ms at speed 1.
	 */
	protected void adjustInterval(boolean reset) {
		if (reset) {
			intervalMs = 100;
			speed = 1;
		} else {
			if (intervalMs == 100) {
				intervalMs = 50;
				speed = 4;
			} else {
				intervalMs = 100;
				speed = 1;
			}
		}
	}
	
	/**
	 * Only clears the flag and updates the icon; no thread is joined here, and the next
	 * startReplay starts a new ReplayThread.
	 */
	protected void pausePlayback() {
		replaying = false;
		updatePlayButton();
	}

	/**
	 * Because playState != 3 is tested before playState is set, a first press starts at 100 ms and
	 * speed 1, and each further press while fast forwarding toggles between 50 ms at speed 4 and
	 * 100 ms at speed 1.
	 */
	protected void fastForward() {
		showPlayback(false);
		adjustInterval(playState != 3);
		playState = 3;
		step = 1;
		updatePlayButton();
		startReplay();
	}

	/**
	 * Mirrors fastForward, with playState 4 and a backward step.
	 */
	protected void rewind() {
		showPlayback(false);
		adjustInterval(playState != 4);
		playState = 4;
		step = -1;
		updatePlayButton();
		startReplay();
	}

	/**
	 * While replaying, normal play halts (state 2), and any other state, halted or winding,
	 * returns to normal playback. When not replaying, playback restarts from index 0.
	 */
	protected void togglePlay() {
		if (replaying) {
			if (playState == 1) {
				playState = 2;
			} else if (playState == 2) {
				resetPlayback();
			} else if (playState == 3) {
				resetPlayback();
			} else if (playState == 4) {
				resetPlayback();
			}
		} else {
			showPlayback(true);
			startReplay();
		}
		updatePlayButton();
	}

	/**
	 * Backward playback ends at index 0 or below; the end of forward playback is signalled only
	 * through playbackEnded.
	 */
	protected boolean isPlaybackFinished() {
		return (step == -1 && playingId <= 0) || this.playbackEnded;
	}

	public void update() {
		updatePosition();
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	/**
	 * Acts only when the track has a last sample. The samples go to trackOverlay before the mode
	 * method runs, and that method then decides which overlays stay. A Throwable is logged, so a
	 * failed lookup does not crash the screen.
	 */
	protected void updatePosition() {
		try {
			Sample sf = track.getFirstSample();
			Sample sl = track.getLastSample();
			if (sl != null) {
				Collection s = track.getSamples();
				// update the overlays
				trackOverlay.setData(sf, FeedbackAnnouncer.toSampleArray(s), sl);
				mapView.invalidate();
				Log.i(getLogTag(), "updatePosition:" + showMode);
				if ("maxAltitude".equals(showMode)) {
					showMaxAltitude();
				} else if ("maxSpeed".equals(showMode)) {
					showMaxSpeed();
				} else if ("start".equals(showMode)) {
					showStart();
				} else if ("finish".equals(showMode)) {
					showFinish();
				} else if ("play".equals(showMode)) {
				} else {
					showFull();
				}
			}
		} catch (Throwable t) {
			Log.e(getLogTag(), "update position failed", t);
		}
	}

	/**
	 * Each show method sets showMode after showing, so a later updatePosition or a recreated
	 * screen returns to the same view.
	 */
	protected void showMaxAltitude() {
		Sample p = track.getMaxAltitudeSample();
		showPointLabel(p, "Max " + AltitudeFormatter.formatAltitude((float) p.getAltitude(), track.isMetric()));
		showMode = "maxAltitude";
	}

	protected void showMaxSpeed() {
		Sample p = track.getMaxSpeedSample();
		showPointLabel(p, "Max " + UnitFormatter.formatSpeed(p.getSpeed(), track.isMetric()));
		showMode = "maxSpeed";
	}

	protected void showStart() {
		Sample p = track.getFirstSample();
		showPointLabel(p, "Start");
		showMode = "start";
	}
	
	protected void showFinish() {
		Sample p = track.getLastSample();
		showPointLabel(p, "Finish");
		showMode = "finish";
	}

	protected void showFull() {
		showMode = "full";
		Log.i(getLogTag(), "showFull");
		pausePlayback();
		if (!overlays.contains(trackOverlay)) {
			overlays.add(trackOverlay);
			Log.i(getLogTag(), "showFull:added trackOverlay");
		} else {
			Log.i(getLogTag(), "showFull:did not add trackOverlay");
		}
		if (overlays.contains(progressOverlay)) {
			overlays.remove(progressOverlay);
		}

		// After these removals only the drawn track remains.
		overlays.remove(markerOverlay);

		// set up the boundaries and center
		int north = track.getNorthmostSample().getGeoPoint().getLatitudeE6();
		int south = track.getSouthmostSample().getGeoPoint().getLatitudeE6();
		int west = track.getWestmostSample().getGeoPoint().getLongitudeE6();
		int east = track.getEastmostSample().getGeoPoint().getLongitudeE6();

		GeoPoint center = new GeoPoint((north + south) / 2, (west + east) / 2);
		mapView.getController().zoomToSpan(north - south, east - west);
		mapView.getController().setCenter(center);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.review_map_menu, menu);
		return true;
	}
	
	/**
	 * Any Throwable from a show method or from building the dialog is logged, and the method then
	 * returns false.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		try {
			switch (item.getItemId()) {
				case R.id.trackFull:
					showFull();
					return true;
				case R.id.trackStart:
					showStart();
					return true;
				case R.id.trackFinish:
					showFinish();
					return true;
				case R.id.trackMaxAltitude:
					showMaxAltitude();
					return true;
				case R.id.trackMaxSpeed:
					showMaxSpeed();
					return true;
				case R.id.mapMode:
					// show the dialog selecting the mode
					Resources res = getResources();
					final CharSequence[] items = { res.getString(R.string.map_mode_regular), res.getString(R.string.map_mode_satellite) };
					// Index 1 is the satellite entry, so the current mode is checked.
					int checked = mapView.isSatellite() ? 1 : 0;
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(R.string.map_menu_map_mode);
					builder.setSingleChoiceItems(items, checked, new ReviewMapModeListener(this));
					AlertDialog alert = builder.create();
					alert.show();
					return true;
			}
		} catch (Throwable t) {
			Log.e(getLogTag(), "Menu selection", t);
		}
		return false;
	}
	
	/************************************************************************
	 * Life cycle handlers 
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// showMode stays "play", so onResume resumes the replay.
		if (replaying) {
			pausePlayback();
			Log.i(getLogTag(), "onPause interrupted play");
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.i(getLogTag(), "onResume show:" + showMode + " state:" + playState);
		if ("play".equals(showMode)) {
			// Cleared first so that startReplay's guard lets a new ReplayThread start;
			// showPlayback(false) keeps the position and speed once playback has been initialised.
			replaying = false;
			Log.i(getLogTag(), "Resuming replay");
			showPlayback(false);
			startReplay();
		}
		updatePlayButton();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle bundle) {
		// Key names must match those read in restoreState.
		super.onSaveInstanceState(bundle);
		bundle.putString("show", showMode);
		bundle.putBoolean("replay", replaying);
		bundle.putInt("state", playState);
		bundle.putInt("interval", intervalMs);
		bundle.putInt("playingID", playingId);
		bundle.putInt("step", step);
		bundle.putInt("speed", speed);
		bundle.putBoolean("playInitialised", playInitialised);
		Log.i(getLogTag(), "Stored show:" + showMode + " replay:" + replaying + " state:" + playState
				+ " playingID:" + playingId + " step:" + step);
	}

}
