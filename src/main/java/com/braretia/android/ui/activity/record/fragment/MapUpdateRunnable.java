/*
 * Runs the fragment's refreshMap on the thread of the Handler it is posted to, logging any
 * exception instead of letting it propagate.
 */
package com.braretia.android.ui.activity.record.fragment;

import android.util.Log;

  class MapUpdateRunnable implements Runnable {
    final TrackMapFragment fragment;

	MapUpdateRunnable(TrackMapFragment trackMapFragment) {
		this.fragment = trackMapFragment;
	}

	@Override
	public void run() {
      try {
    	  fragment.refreshMap();
      } catch (Exception e) {
        Log.e("TrackMapFragment", "update failed", e);
      }
    }
  }
