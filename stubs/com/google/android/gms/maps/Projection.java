/*
 * Stand-in for Google Maps v2's Projection (no map renderer here): a snapshot of the camera and the map
 * view's size that turns coordinates into screen points with the Web Mercator projection (the world is
 * 256 dp wide at zoom 0 and doubles with each zoom level), and gives the region the view shows.
 */
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {

	private final CameraPosition camera;
	private final int width;
	private final int height;
	/** Pixels across the whole world at the camera's zoom. */
	private final double worldSize;

	Projection(CameraPosition camera, int width, int height, float density) {
		this.camera = camera;
		this.width = width;
		this.height = height;
		this.worldSize = worldSize(camera.zoom, density);
	}

	static double worldSize(float zoom, float density) {
		return 256 * density * Math.pow(2, zoom);
	}

	/** Longitude to a world x in [0, 1], west to east. */
	static double x(double longitude) {
		return (longitude + 180) / 360;
	}

	/** Latitude to a world y in [0, 1], north to south (the poles are cut off as on any Mercator map). */
	static double y(double latitude) {
		double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latitude))));
		return Math.max(0, Math.min(1, 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)));
	}

	static double longitude(double x) {
		return x * 360 - 180;
	}

	static double latitude(double y) {
		return Math.toDegrees(Math.atan(Math.sinh((0.5 - y) * 2 * Math.PI)));
	}

	public Point toScreenLocation(LatLng location) {
		double dx = x(location.longitude) - x(camera.target.longitude);
		// the shorter way round the world
		if (dx > 0.5) {
			dx -= 1;
		} else if (dx < -0.5) {
			dx += 1;
		}
		double dy = y(location.latitude) - y(camera.target.latitude);
		return new Point((int) Math.round(width / 2.0 + dx * worldSize), (int) Math.round(height / 2.0 + dy * worldSize));
	}

	private LatLng atScreen(double px, double py) {
		double worldY = Math.max(0, Math.min(1, y(camera.target.latitude) + (py - height / 2.0) / worldSize));
		return new LatLng(latitude(worldY), longitude(x(camera.target.longitude) + (px - width / 2.0) / worldSize));
	}

	public VisibleRegion getVisibleRegion() {
		LatLng southwest = atScreen(0, height);
		LatLng northeast = atScreen(width, 0);
		if (width >= worldSize) {
			// the view shows every longitude
			southwest = new LatLng(southwest.latitude, -180);
			northeast = new LatLng(northeast.latitude, 180);
		}
		return new VisibleRegion(new LatLngBounds(southwest, northeast));
	}
}
