/*
 * Stand-in for Google Maps v2's CameraUpdateFactory (no map renderer here): makes the camera changes the
 * app asks for; GoogleMap computes them against its camera and view.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Lacks zoomIn, zoomBy, scrollBy and newCameraPosition, which the Google Maps factory has.
 */
public final class CameraUpdateFactory {

	private CameraUpdateFactory() {
	}

	public static CameraUpdate newLatLng(LatLng latLng) {
		return new CameraUpdate(latLng, Float.NaN, 0, null, 0);
	}

	public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
		return new CameraUpdate(latLng, zoom, 0, null, 0);
	}

	/** Fits the bounds into the map view less padding pixels on each side; the view must be laid out. */
	public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
		return new CameraUpdate(null, Float.NaN, 0, bounds, padding);
	}

	public static CameraUpdate zoomTo(float zoom) {
		return new CameraUpdate(null, zoom, 0, null, 0);
	}

	public static CameraUpdate zoomOut() {
		return new CameraUpdate(null, Float.NaN, -1, null, 0);
	}
}
