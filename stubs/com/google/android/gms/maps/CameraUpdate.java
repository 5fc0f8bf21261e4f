/*
 * Stand-in for Google Maps v2's CameraUpdate (no map renderer here): a change of the camera, made by
 * CameraUpdateFactory, that GoogleMap applies to its camera and its view's size.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

	/** New target, or null to keep the camera's. */
	private final LatLng target;
	/** New zoom, or NaN to keep the camera's (changed by zoomBy). */
	private final float zoom;
	private final float zoomBy;
	/** Bounds to fit into the view less padding, or null. */
	private final LatLngBounds bounds;
	private final int padding;

	CameraUpdate(LatLng target, float zoom, float zoomBy, LatLngBounds bounds, int padding) {
		this.target = target;
		this.zoom = zoom;
		this.zoomBy = zoomBy;
		this.bounds = bounds;
		this.padding = padding;
	}

	CameraPosition apply(CameraPosition camera, int width, int height, float density) {
		if (bounds == null) {
			return CameraPosition.fromLatLngZoom(target != null ? target : camera.target,
					(Float.isNaN(zoom) ? camera.zoom : zoom) + zoomBy);
		}
		if (width == 0 || height == 0) {
			throw new IllegalStateException("Map size can't be 0: the map view has not been laid out yet");
		}
		double west = Projection.x(bounds.southwest.longitude);
		double east = Projection.x(bounds.northeast.longitude);
		if (east < west) {
			// the bounds cross the 180th meridian
			east += 1;
		}
		double north = Projection.y(bounds.northeast.latitude);
		double south = Projection.y(bounds.southwest.latitude);
		// the scale at which the bounds just fit; a single point gives an infinite one, which the map caps
		double scale = Math.min(Math.max(1, width - 2 * padding) / (east - west),
				Math.max(1, height - 2 * padding) / (south - north));
		float fitZoom = (float) (Math.log(scale / Projection.worldSize(0, density)) / Math.log(2));
		LatLng center = new LatLng(Projection.latitude((north + south) / 2), Projection.longitude((west + east) / 2));
		return CameraPosition.fromLatLngZoom(center, fitZoom);
	}
}
