/*
 * Part of the stand-in for Google Maps v2 (no renderer here): what the stand-in Polyline and Polygon
 * share, a list of points on the map that changes redraw, and its path on the screen.
 */
package com.google.android.gms.maps.model;

import android.graphics.Path;
import android.graphics.Point;
import android.view.View;

import com.google.android.gms.maps.Projection;

import java.util.ArrayList;
import java.util.List;

abstract class PointsShape {

	private final View owner;
	List<LatLng> points;
	boolean visible = true;

	PointsShape(List<LatLng> points, View owner) {
		this.owner = owner;
		this.points = new ArrayList<LatLng>(points);
	}

	public void setPoints(List<LatLng> points) {
		this.points = new ArrayList<LatLng>(points);
		owner.postInvalidate();
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		owner.postInvalidate();
	}

	/** The points as a path of screen locations. */
	Path path(Projection projection) {
		Path path = new Path();
		for (int i = 0; i < points.size(); i++) {
			Point p = projection.toScreenLocation(points.get(i));
			if (i == 0) {
				path.moveTo(p.x, p.y);
			} else {
				path.lineTo(p.x, p.y);
			}
		}
		return path;
	}
}
