/*
 * Stand-in for Google Maps v2's Polyline (no Play services or renderer here): a line on the stand-in map;
 * changes redraw the map view, which draws it as a path through the projected points.
 */
package com.google.android.gms.maps.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.google.android.gms.maps.Projection;

public final class Polyline extends PointsShape {

	private final float width;
	private final int color;

	/** Made by the stand-in GoogleMap, which draws into owner. */
	public Polyline(PolylineOptions options, View owner) {
		super(options.points, owner);
		this.width = options.width;
		this.color = options.color;
	}

	/** For the stand-in map. */
	public void draw(Canvas canvas, Projection projection) {
		if (!visible || points.size() < 2) {
			return;
		}
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(width);
		paint.setColor(color);
		canvas.drawPath(path(projection), paint);
	}
}
