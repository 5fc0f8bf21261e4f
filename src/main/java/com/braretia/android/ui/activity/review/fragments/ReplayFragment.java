/*
 * Replays a track point by point on a Google map and also shows fixed views of the whole route,
 * the start, the finish, and labelled maximum altitude and speed points. Subclasses supply points
 * by id through loadPoint, a log tag, and prepareData, which onResume calls before refreshing.
 * Replay runs as a small state machine kept in package fields (state, step, speed, interval,
 * playingId). PlaybackThread shares these fields to load points in the background, and
 * UpdaterRunnable draws each point on the main thread through the handler. The lifecycle builds
 * things in order: onCreate makes the map view and restores state, onCreateView makes the
 * container, and onActivityCreated makes the overlays.
 */
package com.braretia.android.ui.activity.review.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.braretia.android.PreferenceStore;
import com.braretia.android.geo.TrackDataSource;
import com.braretia.android.geo.TrackManager;
import com.braretia.android.geo.TrackSummary;
import com.braretia.android.ui.MapSupport;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.android.ui.map.ArrowV2Overlay;
import com.braretia.android.ui.map.TopOverlayView;
import com.braretia.android.ui.map.TrackMapV2View;
import com.braretia.android.ui.map.TrackOverlay;
import com.braretia.geo.model.Altitude;
import com.braretia.geo.model.Speed;
import com.braretia.android.xml.XmlException;

import java.util.Collection;

public abstract class ReplayFragment extends SherlockFragment {

	/**
	 * Names the current view mode; updatePosition dispatches on it and falls back to the full view
	 * for any unknown value. It is saved and restored across recreation.
	 */
	protected String show = "full";
	/**
	 * Milliseconds PlaybackThread sleeps between passes: 1000 in normal play, and 100 or 50 while
	 * fast forwarding or rewinding.
	 */
	int interval = 1000;
	/**
	 * 1 play, 2 paused, 3 fast forward, 4 rewind; PlaybackThread leaves playingId unchanged while
	 * this is 2.
	 */
	int state = 1;
	int step = 1;
	int speed = 1;
	int playingId;
	private boolean playInitialised = false;
	protected GoogleMap googleMap;
	/**
	 * Loop condition of PlaybackThread; startReplay only starts a thread when this is false.
	 */
	public boolean replaying;
	protected boolean initialZoomed = false;
	public boolean livePlay = false;
	protected TrackDataSource trackData;
	protected TrackOverlay trackOverlay;
	protected ArrowV2Overlay markerOverlay;
	protected TopOverlayView topOverlay;
	boolean layoutDone;
	protected TrackSummary playPoint = null;
	/**
	 * Last camera zoom seen by CameraListener, which redraws markers only when the zoom changes.
	 */
	float zoomLevel;
	public TrackSummary currentPoint;
	protected TrackMapV2View mapView;
	protected ViewGroup container;
	Handler handler;
	protected boolean endReached = false;
	final Runnable updater = new UpdaterRunnable(this);
	/**
	 * Wall-clock time of the last recentre in showPoint, used to limit recentring to once per
	 * second.
	 */
	long lastUpdateTime = 0;
	/**
	 * False until showFull first runs; that first call zooms to the averages point instead of
	 * fitting the bounds.
	 */
	boolean boundsFitted = false;

	protected abstract TrackSummary loadPoint(int id) throws XmlException;

	/**
	 * Clears the overlays before a replay. The zoom and speed are reset the
	 * first time or when forced, which also restarts from the first point.
	 * 
	 * @param whenNoPoint force the reset
	 */
	private void resetView(boolean whenNoPoint) {
		livePlay = false;
		if (!playInitialised || whenNoPoint) {
			playingId = 0;
			resetSpeed();
			CameraUpdate update = CameraUpdateFactory.zoomTo(19.0F);			
			googleMap.moveCamera(update);
			playInitialised = true;
		}
		trackOverlay.hide();
		markerOverlay.hide();
		topOverlay.setText(null);
		topOverlay.hide();
	}

	private void moveCameraTo(TrackSummary point) {
		CameraUpdate update = CameraUpdateFactory.newLatLng(
				point.toLatLng());
		googleMap.moveCamera(update);
	}

	private void resetSpeed() {
		interval = 1000;
		step = 1;
		speed = 1;
		state = 1;
	}

	public abstract String logTag();

	public void showPoint(TrackSummary point) {
		LatLng locEarth = point.toLatLng();
        
		
		// A point outside the visible bounds triggers a one-level animated zoom out; recentring
		// happens below under its own time limit.
		if ( !googleMap.getProjection().getVisibleRegion().latLngBounds.contains(locEarth) ) {
			try {
				CameraUpdate uu = CameraUpdateFactory.zoomOut();
				googleMap.animateCamera(uu);
			} catch (Exception e) {
				if (PreferenceStore.isDebugBuild()) {
					Log.e(logTag(), "zoom problem", e);
				}
			}
		}

		// Update if last update was more than a second ago and not animating
		if (System.currentTimeMillis() - lastUpdateTime > 1000
				&& mapView.getAnimation() == null) {
			lastUpdateTime = System.currentTimeMillis();
			CameraUpdate update = CameraUpdateFactory.newLatLng(locEarth);
			googleMap.animateCamera(update);
		}

		// The marker and top overlay are refreshed for every point, unlike the camera.
		markerOverlay.update(
				point,
				Speed.formatSpeedUnit(point.getDistance(),
						trackData.getLapCount()));
		markerOverlay.show();

		topOverlay.setTrack(point, trackData.getLapCount());
		topOverlay.show();
	}

	/**
	 * Stops any replay, hides every overlay, then shows the marker and top text for one point and
	 * centres on it without changing the zoom.
	 */
	protected void showLabeledPoint(TrackSummary point, String label) {
		stopReplay();
		trackOverlay.hide();
		markerOverlay.hide();
		topOverlay.hide();
		markerOverlay.update(point, label);
		markerOverlay.show();
		topOverlay.setText(label);
		topOverlay.show();
		moveCameraTo(point);

	}

	public abstract void prepareData();

	/**
	 * true, used when entering fast forward or rewind from another state, gives 100 ms at speed 1.
	 * Each later press toggles between that and 50 ms at speed 4. For example, two presses go from
	 * about 10 points per second to 4 points per 50 ms, about 80 per second.
	 */
	protected void adjustSpeed(boolean start) {
		if (start) {
			interval = 100;
			speed = 1;
		} else {
			if (interval == 100) {
				interval = 50;
				speed = 4;
			} else {
				interval = 100;
				speed = 1;
			}
		}
	}

	/**
	 * Clears the overlays like resetView but leaves the replay position and speed alone. Its
	 * one-time zoom is tracked by initialZoomed, separately from playInitialised.
	 */
	protected void zoomToStart(boolean whenNoPoint) {

		if (!initialZoomed || whenNoPoint) {
			CameraUpdate update = CameraUpdateFactory.zoomTo(
					19.0F);
			googleMap.moveCamera(update);
			initialZoomed = true;
		}

		trackOverlay.hide();
		markerOverlay.hide();
		topOverlay.setText(null);
		topOverlay.hide();

	}

	protected void stopReplay() {
		replaying = false;
		livePlay = false;
		invalidateMenu();
	}

	/**
	 * adjustSpeed gets true only when not already fast forwarding. If a thread is already running,
	 * startReplay starts nothing new and the running loop picks up the changed fields.
	 */
	protected void fastForward() {
		resetView(false);
		adjustSpeed(state != 3);
		state = 3;
		step = 1;
		invalidateMenu();
		startReplay();
	}

	/**
	 * Starts rewind from current view
	 */
	protected void rewind() {
		// Same pattern as fastForward, but step -1 makes PlaybackThread decrease playingId until
		// isLastPoint stops it at 0.
		resetView(false);
		adjustSpeed(state != 4);
		state = 4;
		step = -1;
		invalidateMenu();
		startReplay();
	}

	/**
	 * While replaying, a press in state 1 pauses. In states 2 to 4, resetSpeed returns to normal
	 * play from the current playingId. When not replaying, the position is forced back to point 0
	 * and a new thread starts.
	 */
	protected void togglePlay() {
		if (replaying) {
			if (state == 1) {
				// Pause
				state = 2;
			} else if (state == 2) {
				// Restart
				resetSpeed();
			} else if (state == 3) {
				// Stop FF - resume from current point
				resetSpeed();
			} else if (state == 4) {
				// Stop rewind - resume from current point
				resetSpeed();
			}
		} else {
			// Start from beginning
			resetView(true);
			startReplay();
		}
		invalidateMenu();
	}

	/**
	 * show becomes "play" even when a thread already runs, so updatePosition keeps the route
	 * hidden during replay.
	 */
	private void startReplay() {
		show = "play";
		if (!replaying) {
			replaying = true;
			new PlaybackThread(this).start();
		}
	}

	/**
	 * Rewind ends at id 0 or below; endReached ends replay in either direction.
	 */
	protected boolean isLastPoint() {
		return ((step == -1) && playingId <= 0)
				|| endReached;
	}

	protected void refresh() {
		updatePosition();
	}

	/**
	 * Redraws the route overlay from trackData, with averages as its start and minimums as its
	 * finish, then restores the view named by show. Nothing happens while getMinimums returns
	 * null. Any failure, including a null trackData, is caught and logged.
	 */
	protected void updatePosition() {
		try {
			TrackSummary averages = trackData.getAverages();
			TrackSummary aFinish = trackData.getMinimums();
			if (aFinish != null) {
				Collection points = trackData.getPoints();
				trackOverlay.update(
						averages,
						TrackManager.toPointArray(points), aFinish,
						"FINISH", "");

				if ( PreferenceStore.isDebugBuild() ) Log.i(logTag(), "updatePosition:"+show);
				
				if ("maxAltitude".equals(show)) {
					showMaxAltitude();
				} else if ("maxSpeed".equals(show)) {
					showMaxSpeed();
				} else if ("start".equals(show)) {
					showStart();
				} else if ("finish".equals(show)) {
					showFinish();
				} else if ("play".equals(show)) {
					// In play and live modes only the moving marker is shown, not the route.
					trackOverlay.hide();
				} else if ("live".equals(show)) {
					trackOverlay.hide();
				} else {
					showFull();
				}
			}
		} catch (Throwable t) {
			if (PreferenceStore.isDebugBuild())
				Log.e(logTag(), "update position failed", t);
		}
	}

	protected void showMaxAltitude() {
		TrackSummary point = trackData.getTotals();
		showLabeledPoint(
				point,
				"Max "
						+ Altitude.formatWithUnit(
								(float) point.getMaxHeartRate(),
								trackData.getLapCount()));
		show = "maxAltitude";
	}

	protected void showMaxSpeed() {
		TrackSummary point = trackData.getMaximums();
		showLabeledPoint(
				point,
				"Max "
						+ Speed.formatSpeed(point.getDistance(),
								trackData.getLapCount()));
		show = "maxSpeed";
	}

	protected void showStart() {
		showLabeledPoint(trackData.getAverages(), "Start");
		show = "start";
	}

	protected void showFinish() {
		showLabeledPoint(trackData.getMinimums(), "Finish");
		show = "finish";
	}

	/**
	 * The first call zooms to the averages point at the map's maximum zoom. Later calls fit bounds
	 * whose southwest corner comes from getWorstSplit and getRecentSplit and whose northeast
	 * corner comes from getBestSplit and getSplits. The padding is 25 times scaledDensity, so 50
	 * px at a scale of 2.
	 */
	protected void showFull() {
		show="full";
		Log.i(logTag(),"showFull");
		stopReplay();
		trackOverlay.show();
		topOverlay.hide();
		markerOverlay.hide();

		float scale = getResources().getDisplayMetrics().scaledDensity;

		LatLng southwest = new LatLng(trackData
				.getWorstSplit().getLatitude(), trackData
				.getRecentSplit().getLongitude());
		LatLng northeast = new LatLng(trackData
				.getBestSplit().getLatitude(), trackData
				.getSplits().getLongitude());

		LatLngBounds bounds = new LatLngBounds(
				southwest, northeast);
		
		if ( boundsFitted ) {
			CameraUpdate ambounds = CameraUpdateFactory.newLatLngBounds(bounds,(int)(25*scale));
			googleMap.animateCamera(ambounds);
		} else {
			CameraUpdate ambounds = CameraUpdateFactory.newLatLngZoom(
					new LatLng(trackData.getAverages()
							.getLatitude(), trackData.getAverages()
							.getLongitude()), googleMap.getMaxZoomLevel());
			googleMap.animateCamera(ambounds);
			boundsFitted = true;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (PreferenceStore.isDebugBuild())
			Log.i(logTag(), "onActivityCreated");
		// Needs mapView from onCreate and container from onCreateView; the overlays made here must
		// exist before any show or replay method runs.
		googleMap = mapView.getMap();
		googleMap.setMapType(MapSupport.toGoogleMapType(
				PreferenceStore.getMapType(getActivity())));

		googleMap.getUiSettings().setZoomControlsEnabled(true);
		float density = getResources().getDisplayMetrics().density;

		trackOverlay = new TrackOverlay(googleMap, true, density);
		markerOverlay = new ArrowV2Overlay(density, googleMap);
		topOverlay = new TopOverlayView(getActivity());
		topOverlay.setScale(density);
		if (PreferenceStore.isDebugBuild())
			Log.i(logTag(), "Adding mapView to container");
		// In the FrameLayout, the later child draws on top, so topOverlay sits above the map.
		container.addView(mapView);
		container.addView(topOverlay);
		googleMap.setOnCameraChangeListener(new CameraListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		mapView = new TrackMapV2View(getActivity());

		mapView.onCreate(savedInstanceState);

		handler = new Handler();
		// Restores the replay fields written by onSaveInstanceState; onResume restarts the thread
		// when show is "play".
		if (savedInstanceState != null) {
			show = savedInstanceState.getString("show");
			replaying = savedInstanceState.getBoolean("replay");
			state = savedInstanceState.getInt("state");
			interval = savedInstanceState.getInt("interval");
			playingId = savedInstanceState.getInt("playingID");
			step = savedInstanceState.getInt("step");
			speed = savedInstanceState.getInt("speed");
			playInitialised = savedInstanceState.getBoolean("playInitialised");
			Log.i(logTag(), "Restored show:"+show+" replay:"+replaying+" state:"+state+" playingID:"+playingId+" step:"+step);
		} else {
			if (PreferenceStore.isDebugBuild())
				Log.i(logTag(), "NO SAVED INSTANCE");
		}

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Pause menus appear only while replaying, not paused, and at speed 1, so the faster
		// fast-forward or rewind speed shows Play. The scrollable variants are chosen while the
		// map view is interactive.
		boolean scrollable = mapView != null && mapView.isInteractive();
		boolean pauseable = replaying && state != 2 && speed == 1;

		if (pauseable) {
			if (scrollable) {
				inflater.inflate(R.menu.review_map_menu_pause_scrollable,
						menu);
			} else {
				inflater.inflate(R.menu.review_map_menu_pause, menu);
			}
		} else {
			if (scrollable) {
				inflater.inflate(R.menu.review_map_menu_scrollable,
						menu);
			} else {
				inflater.inflate(R.menu.review_map_menu, menu);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The passed container is ignored; the fragment builds its own FrameLayout, and
		// FirstLayoutListener triggers the first refresh after layout.
		this.container = new FrameLayout(getActivity());

		if (PreferenceStore.isDebugBuild())
			Log.i(logTag(), "onCreateView");
		this.container.getViewTreeObserver().addOnGlobalLayoutListener(
				new FirstLayoutListener(this));

		return this.container;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (PreferenceStore.isDebugBuild())
			Log.i(logTag(), "onDestroyView: REMOVING mapView from container");
		// A view can have only one parent, so mapView is detached here and can be added to a new
		// container later; mapView itself lives until onDestroy.
		container.removeView(mapView);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		mapView.onLowMemory();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any exception from a menu action is logged, and the item is reported as unhandled
		// instead of the exception propagating.
		try {
			boolean handled = true;
			switch (item.getItemId()) {
			case R.id.scrollMode:
				if (mapView != null) {
					mapView.setInteractive(!mapView.isInteractive());
					getActivity().supportInvalidateOptionsMenu();
				}
				break;

			case R.id.play:
				togglePlay();
				break;

			case R.id.playRewind:
				rewind();
				break;

			case R.id.playFastForward:
				fastForward();
				break;

			case R.id.mapMode:
				MapSupport.showMapModeDialog(getActivity(), googleMap);
				break;

			case R.id.trackFull:
				// show is set first so that updatePosition dispatches to showFull.
				show = "full";
				updatePosition();
				break;

			case R.id.trackMaxAltitude:
				showMaxAltitude();
				break;

			case R.id.trackMaxSpeed:
				showMaxSpeed();
				break;

			case R.id.trackStart:
				showStart();
				break;

			case R.id.trackFinish:
				showFinish();
				break;

			default:
				handled = false;
				break;
			}
			return handled;
		} catch (Throwable t) {
			Log.e(logTag(), "Menu selection", t);
			return false;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
		// Replay never continues while paused; onResume restarts it from playingId when show is
		// still "play".
		if (replaying || livePlay) {
			stopReplay();
			if (PreferenceStore.isDebugBuild())
				Log.i(logTag(), "onPause interrupted play");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
		prepareData();
		if (PreferenceStore.isDebugBuild())
			Log.i(logTag(), "onResume show:"+show+" state:"+state);
		// replaying is cleared first so that startReplay really starts a new thread even if a
		// restored true value remains.
		if ("play".equals(show)) {
			replaying = false;
			if (PreferenceStore.isDebugBuild())
				Log.i(logTag(), "Resuming replay");
			resetView(false);
			startReplay();
		}
		invalidateMenu();
		refresh();
	}

	void invalidateMenu() {
		// Invalidate the menu so that Play/Pause is set correctly
		FragmentActivity a = getActivity();
		if (a != null)
			a.supportInvalidateOptionsMenu();
	}

	@Override
	public void onSaveInstanceState(Bundle output) {
		super.onSaveInstanceState(output);
		mapView.onSaveInstanceState(output);
		// Key names must match those read back in onCreate.
		output.putString("show", show);
		output.putBoolean("replay", replaying);
		output.putBoolean("liveplay", livePlay);
		output.putInt("state", state);
		output.putInt("interval", interval);
		output.putInt("playingID", playingId);
		output.putInt("step", step);
		output.putInt("speed", speed);
		output.putBoolean("playInitialised", playInitialised);
		if (PreferenceStore.isDebugBuild())
			Log.i(logTag(),
					"SAVED INSTANCE: show:" + show + " replay:" + replaying
							+ " state:" + state + " playingID:" + playingId
							+ " step:" + step);
	}
}
