/*
 * Stand-in for Google Maps v2's VisibleRegion (no Play services here): the area the map view shows.
 */
package com.google.android.gms.maps.model;

public final class VisibleRegion {

	/**
	 * Only the bounds here; the real class also gives nearLeft, nearRight, farLeft and farRight.
	 */
	public final LatLngBounds latLngBounds;

	public VisibleRegion(LatLngBounds latLngBounds) {
		this.latLngBounds = latLngBounds;
	}
}
