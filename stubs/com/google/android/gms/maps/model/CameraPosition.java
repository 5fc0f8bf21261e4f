/*
 * Stand-in for Google Maps v2's CameraPosition (no Play services here): where the map's camera points and
 * its zoom level (the stand-in map has no tilt or bearing).
 */
package com.google.android.gms.maps.model;

public final class CameraPosition {

	public final LatLng target;
	public final float zoom;

	private CameraPosition(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	public static CameraPosition fromLatLngZoom(LatLng target, float zoom) {
		return new CameraPosition(target, zoom);
	}
}
