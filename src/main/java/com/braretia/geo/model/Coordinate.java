/*
 * Read-only latitude and longitude pair, implemented by GeoPointBase and accepted by its
 * encodePositions.
 */
package com.braretia.geo.model;

public interface Coordinate {
	public double getLatitude();
	public double getLongitude();
}
