/*
 * Stand-in for Google Maps v2's CircleOptions (no Play services here): the centre, radius (metres), fill
 * colour and stroke of a circle to add to the stand-in map.
 */
package com.google.android.gms.maps.model;

public final class CircleOptions {

	LatLng center;
	double radius;
	int fillColor = 0x00000000;
	int strokeColor = 0xFF000000;
	float strokeWidth = 10;

	public CircleOptions center(LatLng center) {
		this.center = center;
		return this;
	}

	public CircleOptions radius(double radius) {
		this.radius = radius;
		return this;
	}

	public CircleOptions fillColor(int color) {
		fillColor = color;
		return this;
	}

	public CircleOptions strokeColor(int color) {
		strokeColor = color;
		return this;
	}

	public CircleOptions strokeWidth(float width) {
		strokeWidth = width;
		return this;
	}
}
