package com.braretia.android.ui.activity.review.fragments;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

class CameraListener implements GoogleMap.OnCameraChangeListener {
	
	final ReplayFragment fragment;

	CameraListener(ReplayFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onCameraChange(CameraPosition cp) {
		// Redraws the marker overlay only when the zoom differs from the stored zoomLevel.
		if ( cp.zoom!=fragment.zoomLevel ) {
			fragment.zoomLevel = cp.zoom;
			fragment.markerOverlay.redraw();
		}
	}

}
