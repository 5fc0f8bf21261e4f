/*
 * Stand-in for Google Maps v2's LatLng (no Play services here): a position in degrees, the latitude held
 * to [-90, 90] and the longitude wrapped into [-180, 180].
 */
package com.google.android.gms.maps.model;

public final class LatLng {

	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = Math.max(-90, Math.min(90, latitude));
		// A longitude of exactly 180 stays 180 here; the real LatLng turns it into -180.
		this.longitude = longitude >= -180 && longitude <= 180 ? longitude : ((longitude + 180) % 360 + 360) % 360 - 180;
	}
}
