/*
 * Stand-in for Google Maps v2's LatLngBounds (no Play services here): the area between a south-west and
 * a north-east corner; when the west longitude is east of the east one, the area crosses the 180th
 * meridian.
 */
package com.google.android.gms.maps.model;

public final class LatLngBounds {

	public final LatLng southwest;
	public final LatLng northeast;

	public LatLngBounds(LatLng southwest, LatLng northeast) {
		if (southwest.latitude > northeast.latitude) {
			throw new IllegalArgumentException("southern latitude exceeds northern latitude ("
					+ southwest.latitude + " > " + northeast.latitude + ")");
		}
		this.southwest = southwest;
		this.northeast = northeast;
	}

	public boolean contains(LatLng point) {
		if (point.latitude < southwest.latitude || point.latitude > northeast.latitude) {
			return false;
		}
		if (southwest.longitude <= northeast.longitude) {
			return southwest.longitude <= point.longitude && point.longitude <= northeast.longitude;
		}
		return southwest.longitude <= point.longitude || point.longitude <= northeast.longitude;
	}
}
