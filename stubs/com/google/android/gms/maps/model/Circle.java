/*
 * Stand-in for Google Maps v2's Circle (no Play services or renderer here): a circle of a radius in
 * metres on the stand-in map; changes redraw the map view, which draws it at the projected centre.
 */
package com.google.android.gms.maps.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.View;

import com.google.android.gms.maps.Projection;

public final class Circle {

	/** Metres per degree of latitude on a sphere of the Earth's equatorial radius (6378137 m). */
	private static final double METERS_PER_DEGREE = 2 * Math.PI * 6378137 / 360;

	private final View owner;
	private final int fillColor;
	private final int strokeColor;
	private final float strokeWidth;
	private LatLng center;
	private double radius;
	private boolean visible = true;

	/** Made by the stand-in GoogleMap, which draws into owner. */
	public Circle(CircleOptions options, View owner) {
		this.owner = owner;
		this.fillColor = options.fillColor;
		this.strokeColor = options.strokeColor;
		this.strokeWidth = options.strokeWidth;
		this.center = options.center;
		this.radius = options.radius;
	}

	public void setCenter(LatLng center) {
		this.center = center;
		owner.postInvalidate();
	}

	public void setRadius(double radius) {
		this.radius = radius;
		owner.postInvalidate();
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		owner.postInvalidate();
	}

	/** For the stand-in map. */
	public void draw(Canvas canvas, Projection projection) {
		if (!visible || center == null) {
			return;
		}
		Point c = projection.toScreenLocation(center);
		// the radius in pixels: the distance on screen to the point that many metres north
		Point north = projection.toScreenLocation(new LatLng(center.latitude + radius / METERS_PER_DEGREE, center.longitude));
		float r = Math.abs(c.y - north.y);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(fillColor);
		canvas.drawCircle(c.x, c.y, r, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		paint.setColor(strokeColor);
		canvas.drawCircle(c.x, c.y, r, paint);
	}
}
