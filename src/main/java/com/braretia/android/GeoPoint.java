/*
 * GeoPoint extends GeoPointBase with a static initial-bearing calculation between two coordinates
 * and a conversion of its own latitude and longitude into a Google Maps LatLng for map drawing.
 */
package com.braretia.android;

import com.google.android.gms.maps.model.LatLng;
import com.braretia.geo.model.Coordinate;
import com.braretia.geo.model.GeoPointBase;

public class GeoPoint extends GeoPointBase {
	
	/**
	 * Initial great-circle bearing from src to dest, in degrees within [0, 360).
	 */
	public static double bearingBetween(Coordinate src,Coordinate dest) {
		double lat1 = degreesToRadians(src.getLatitude());
		double lat2 = degreesToRadians(dest.getLatitude());
		double lon1 = degreesToRadians(src.getLongitude());
		double lon2 = degreesToRadians(dest.getLongitude());
		double theta = Math.atan2(Math.sin(lon2-lon1) * Math.cos(lat2), Math.cos(lat1)*Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(lon2-lon1));
		// atan2 yields angles in (-180, 180] degrees, and adding 360 then taking the remainder
		// shifts them into [0, 360). For example, -90 becomes 270. For a move from (0,0) to (0,1),
		// theta is atan2(sin 1°, 0), which gives 90.
		double result = (radiansToDegrees(theta) + 360) % 360;
		return result;
	}
	
	public LatLng toLatLng() {
		return new LatLng(this.latitude, this.longitude);
	}

}
