/*
 * Shows the live track on a Google map while recording and keeps it current while the fragment is
 * resumed. onCreate builds the map view and fetches the TrackManager, and onCreateView supplies an
 * empty FrameLayout. onActivityCreated then gets the GoogleMap, creates the route and arrow
 * overlays, and puts the map and text overlay into that container. onResume sets tracking and
 * starts a TrackingThread, which once a second copies the track points into trackPoints and posts
 * updateTask to handler, so refreshMap runs on the UI thread. onPause clears tracking, which ends
 * the thread's loop after its current sleep.
 */
package com.braretia.android.ui.activity.record.fragment;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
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
import com.braretia.android.PreferenceStore;
import com.braretia.android.manager.PositionManager;
import com.braretia.android.workout.Race;
import com.braretia.android.workout.point.RacePoint;
import com.braretia.android.geo.TrackManager;
import com.braretia.android.geo.TrackSummary;
import com.braretia.android.ui.MapSupport;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.android.ui.activity.record.DashboardActivity;
import com.braretia.android.ui.activity.record.ServiceLocator;
import com.braretia.android.ui.map.ArrowV2Overlay;
import com.braretia.android.ui.map.TopOverlayView;
import com.braretia.android.ui.map.TrackMapV2View;
import com.braretia.android.ui.map.TrackOverlay;
import com.braretia.geo.model.Speed;

public class TrackMapFragment extends SherlockFragment {

  private static final String TAG = "TrackMapFragment";

  /** The view that gets displayed by this Fragment. */
  protected ViewGroup mapContainer;

  /** The map view. */
  protected TrackMapV2View mapView;

  /** The map shown by mapView. */
  protected GoogleMap googleMap;

  /** Text overlay shown above the map. */
  protected TopOverlayView overlayView;

  /** The Overlay drawing the track. */
  protected TrackOverlay routeOverlay;

  /** The Overlay marking the latest track point. */
  protected ArrowV2Overlay trackOverlay;

  /** The Overlay representing the lap position. */
  protected ArrowV2Overlay lapOverlay;

	 /**
	  * followLocation decides whether refreshMap recenters the camera and which choice the
	  * my-location dialog preselects. initialZoom is cleared after the first zoomed move.
	  */
	 protected boolean followLocation = true;
  protected boolean initialZoom = true;
  
  DashboardActivity dashboard;

  /** Source of the track data. */
  protected TrackManager track = null;

  protected PositionManager settings = null;

  /** The (partial) track to display. */
  public TrackSummary[] trackPoints = new TrackSummary[0];

  /** A handler making it possible to run updates on the UI thread. */
  Handler handler;

  /** The Runnable doing the updates. */
  final Runnable updateTask = new MapUpdateRunnable(this);

  /** Flag identifying whether we want to keep updating the GUI. */
  boolean tracking;

  protected void refreshMap() {
    // The first and last points are read from the TrackManager directly, while the path in between
    // comes from the trackPoints copy.
    TrackSummary firstPoint = track.firstPoint;
    TrackSummary lastPoint = track.lastPoint;

    TrackSummary lapPoint = null;
    // The lap arrow moves only when a race is attached and has a current point; otherwise lapPoint
    // stays null and that overlay is left as it was.
    Race deviceListener = track.getDeviceListener();
    if (deviceListener != null) {
		RacePoint currentPoint = deviceListener.currentPoint;
		if (currentPoint != null) {
			lapPoint = currentPoint.trackPoint;
		}
    }

    if (lastPoint != null) {
      // The label combines the current speed with its unit, in the unit system given by
      // getLapIndexCount(), the same source DashboardValueFormatter uses.
      String label = Speed.formatSpeedUnit(track.getLatestSpeed(), track.getLapIndexCount());
      routeOverlay.update(firstPoint, trackPoints, lastPoint, "", "");
      trackOverlay.update(lastPoint, label);
      overlayView.setText(label);

      // With following on, every refresh animates the camera to the latest point.
      if (followLocation) {
        CameraUpdate cupd = CameraUpdateFactory.newLatLng(lastPoint.toLatLng());
        googleMap.animateCamera(cupd);
      }

      // The first refresh that has a point also jumps to zoom 17 and then clears the flag, so
      // later zoom changes by the user are kept.
      if (initialZoom) {
        CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(lastPoint.toLatLng(), 17f);
        googleMap.moveCamera(cu);
        initialZoom = false;
      }
    }

    if (lapPoint != null) {
      lapOverlay.update(lapPoint, "");
    }
  }

  
  /**
   * Each call starts a new thread. The thread loops only while tracking is true, so tracking has
   * to be set before this call.
   */
  public void startUpdates() {
    new TrackingThread(this).start();
  }
  
  /**
   * Holds the last zoom seen by TrackMapCameraListener. It starts at 0f and is compared with the
   * zoom of each camera change.
   */
  float zoomLevel;
  


  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    Log.i(TAG, "onActivityCreated");

    googleMap = mapView.getMap();

 	// The map type comes from the stored preference, converted through MapSupport.
 	googleMap.setMapType(MapSupport.toGoogleMapType(PreferenceStore.getMapType(getActivity())));
	
	googleMap.getUiSettings().setZoomControlsEnabled(true);

    // Display density scales both the map overlays and the text overlay.
    float density = getResources().getDisplayMetrics().density;
 
    routeOverlay = new TrackOverlay(googleMap, false, density);

    trackOverlay = new ArrowV2Overlay(density, googleMap);

    lapOverlay = new ArrowV2Overlay(density, googleMap);
    lapOverlay.setHighlighted(true);

    overlayView = new TopOverlayView(getActivity());
    overlayView.setScale(density);
    overlayView.show();

    // mapView is created once in onCreate but added to each new container here.
    mapContainer.addView(mapView);
    mapContainer.addView(overlayView);

    googleMap.setOnCameraChangeListener(new TrackMapCameraListener(this));
    
       
    // The cast requires the hosting activity to be a DashboardActivity; any other host throws
    // ClassCastException here.
    dashboard = (DashboardActivity) getActivity();
    
  }
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    setHasOptionsMenu(true); 
    
    // The map view is built here rather than in onCreateView, and it receives the saved state here
    // and the later lifecycle calls (resume, pause, low memory, save, destroy) from the matching
    // callbacks.
    mapView = new TrackMapV2View(getActivity());
    mapView.onCreate(savedInstanceState);
   
    track = ServiceLocator.getService().getTrackManager();
    settings = ServiceLocator.getService().getPositionManager();
    // The Handler is bound to the thread running onCreate, the UI thread, so the posted updateTask
    // runs there.
    handler = new Handler();

    Log.i(TAG,"onCreate");
  }
  
  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

    // The menu depends on whether the map is interactive. The scrollMode item calls
    // supportInvalidateOptionsMenu so that this runs again and swaps the menu.
    if (mapView != null && mapView.isInteractive()) {
      inflater.inflate(R.menu.map_menu_scrollable, menu);
    } else {
      inflater.inflate(R.menu.map_menu, menu);
    }
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
	  mapContainer = new FrameLayout(getActivity());	  
    Log.i(TAG,"onCreateView");
    return mapContainer;
  }
  

  @Override
  public void onDestroy() {
    super.onDestroy();

      mapView.onDestroy();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    Log.i(TAG,"onDestroyView: REMOVING mapView");
    // Detaching the map view lets the next onActivityCreated add it to a fresh container, since a
    // view can have only one parent.
    mapContainer.removeView(mapView);
  }
  
  @Override
  public void onLowMemory() {
    super.onLowMemory();

      mapView.onLowMemory();
  }


  @Override
public boolean onOptionsItemSelected(MenuItem item) {
	int itemId = item.getItemId();
	boolean handled = true;
	
	Resources res = getResources();
	
	switch (itemId) {
	case R.id.scrollMode: {
		if (mapView != null) {
			mapView.setInteractive(!mapView.isInteractive() ? true : false);
			getActivity().supportInvalidateOptionsMenu();
		}
	}
		break;
	case R.id.myLocation: {
		/* Ask whether the map should follow the current location. */
		int selected = 0;

		// Index 0 (follow) is preselected while following and 1 otherwise, matching the order of
		// modes.
		if (!followLocation) {
			selected = 1;
		}

		CharSequence[] modes = new CharSequence[2];
		modes[0] = res.getString(R.string.map_follow_me);
		modes[1] = res.getString(R.string.map_dont_follow);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.map_menu_my_location);
		builder.setSingleChoiceItems(modes, selected, new DialogFlagListener(this));
		builder.create().show();
	}
		break;
	case R.id.mapMode: {
		MapSupport.showMapModeDialog(getActivity(), googleMap);
	}
		break;
	// Returning false for unknown items leaves them to other handlers.
	default:
		handled = false;
		break;
	}

	return handled;

	}
 

  @Override
  public void onPause() {
    super.onPause();
    mapView.onPause();
    
    // Clearing tracking lets the polling thread leave its loop, so no refreshes are posted while
    // paused.
    tracking = false;
    
    Log.i(TAG,"paused");
  }

  @Override
  public void onResume() {
    super.onResume();
    mapView.onResume();
    // tracking is set before startUpdates; otherwise the new thread would find it false and exit
    // at once.
    tracking = true;
    
    Log.i(TAG,"running");
    startUpdates();
  }
  
  @Override
  public void onSaveInstanceState(Bundle outState) {
	  super.onSaveInstanceState(outState);
	    mapView.onSaveInstanceState(outState);
  }
}
