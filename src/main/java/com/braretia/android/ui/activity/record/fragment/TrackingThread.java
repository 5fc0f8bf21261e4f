package com.braretia.android.ui.activity.record.fragment;

import android.util.Log;

import com.braretia.android.geo.TrackManager;

/** A thread polling for track updates. */
  class TrackingThread extends Thread {
	  
	  final TrackMapFragment fragment;
	  
	TrackingThread(TrackMapFragment trackMapFragment) {
		this.fragment = trackMapFragment;
	}

	@Override
	public void run() {
      try {
        // Polls once a second while fragment.tracking is true.
        while (fragment.tracking) {
          // copy the current track points and refresh the map on the UI thread
          fragment.trackPoints = TrackManager.toPointArray(fragment.track.getAllPoints());
          // Drawing is posted to the handler created in onCreate, so it runs on the UI thread.
          fragment.handler.post(fragment.updateTask);      

          sleep(1000);
        }
      } catch (Throwable t) {
        Log.e("TrackMapFragment", "tracking failed", t);
      }
    }
  }
