/*
 * Stand-in for Google Maps v2's Polygon (no Play services or renderer here): a filled area on the
 * stand-in map; changes redraw the map view, which fills and strokes the projected outline.
 */
package com.google.android.gms.maps.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.google.android.gms.maps.Projection;

public final class Polygon extends PointsShape {

	private final int fillColor;
	private final int strokeColor;
	private final float strokeWidth;

	/** Made by the stand-in GoogleMap, which draws into owner. */
	public Polygon(PolygonOptions options, View owner) {
		super(options.points, owner);
		this.fillColor = options.fillColor;
		this.strokeColor = options.strokeColor;
		this.strokeWidth = options.strokeWidth;
	}

	/** For the stand-in map. */
	public void draw(Canvas canvas, Projection projection) {
		if (!visible || points.size() < 3) {
			return;
		}
		Path path = path(projection);
		path.close();
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(fillColor);
		canvas.drawPath(path, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		paint.setColor(strokeColor);
		canvas.drawPath(path, paint);
	}
}
