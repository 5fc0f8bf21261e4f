/*
 * Redraws the fragment's two arrow overlays whenever the camera reports a new zoom level, storing
 * that zoom in fragment.zoomLevel so that panning alone triggers nothing.
 */
package com.braretia.android.ui.activity.record.fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

class TrackMapCameraListener implements GoogleMap.OnCameraChangeListener {  
		final TrackMapFragment fragment;
		TrackMapCameraListener(TrackMapFragment trackMapFragment) {
			this.fragment = trackMapFragment;
		}

		@Override
		public void onCameraChange(CameraPosition position) {
	      // redo arrows if zoom level changed
	      if (position.zoom != fragment.zoomLevel) {
	        fragment.zoomLevel = position.zoom;

	        fragment.trackOverlay.redraw();
	        fragment.lapOverlay.redraw();
	      }
		}
	}
