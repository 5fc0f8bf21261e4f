/*
 * Stand-in for Google Maps v2's Marker (no Play services or renderer here): a marker on the stand-in map;
 * changes redraw the map view, which draws its image standing on the projected position (a dot when it
 * has none) and, once showInfoWindow is called, a box with its title and snippet above it.
 */
package com.google.android.gms.maps.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.gms.maps.Projection;

public final class Marker {

	private final View owner;
	private final BitmapDescriptor icon;
	private LatLng position;
	private String title;
	private String snippet;
	private boolean visible = true;
	private boolean infoWindowShown;

	/** Made by the stand-in GoogleMap, which draws into owner. */
	public Marker(MarkerOptions options, View owner) {
		this.owner = owner;
		this.icon = options.icon;
		this.position = options.position;
		this.title = options.title;
		this.snippet = options.snippet;
	}

	public void setPosition(LatLng position) {
		this.position = position;
		owner.postInvalidate();
	}

	public void setTitle(String title) {
		this.title = title;
		owner.postInvalidate();
	}

	public void setSnippet(String snippet) {
		this.snippet = snippet;
		owner.postInvalidate();
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		owner.postInvalidate();
	}

	public void showInfoWindow() {
		// Never reset here, and other markers keep their boxes; the real map shows only one info
		// window at a time and closes it on hideInfoWindow or a map tap.
		infoWindowShown = true;
		owner.postInvalidate();
	}

	/** For the stand-in map. */
	public void draw(Canvas canvas, Projection projection, Context context) {
		if (!visible || position == null) {
			return;
		}
		float density = context.getResources().getDisplayMetrics().density;
		Point p = projection.toScreenLocation(position);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		int top;
		Drawable image = icon == null ? null : icon.loadDrawable(context);
		if (image != null) {
			int w = image.getIntrinsicWidth();
			int h = image.getIntrinsicHeight();
			image.setBounds(p.x - w / 2, p.y - h, p.x + w - w / 2, p.y);
			image.draw(canvas);
			top = p.y - h;
		} else {
			paint.setColor(0xFFE53935);
			canvas.drawCircle(p.x, p.y, 6 * density, paint);
			top = (int) (p.y - 6 * density);
		}
		String text = (title == null ? "" : title) + (snippet == null || snippet.length() == 0 ? "" : "\n" + snippet);
		if (infoWindowShown && text.trim().length() > 0) {
			String[] lines = text.split("\n");
			paint.setTextSize(14 * density);
			float lineHeight = paint.getFontSpacing();
			float width = 0;
			for (String line : lines) {
				width = Math.max(width, paint.measureText(line));
			}
			float pad = 6 * density;
			float bottom = top - 2 * density;
			float boxTop = bottom - lines.length * lineHeight - 2 * pad;
			paint.setColor(0xF0FFFFFF);
			canvas.drawRect(p.x - width / 2 - pad, boxTop, p.x + width / 2 + pad, bottom, paint);
			paint.setColor(0xFF202020);
			paint.setTextAlign(Paint.Align.CENTER);
			for (int i = 0; i < lines.length; i++) {
				canvas.drawText(lines[i], p.x, boxTop + pad + (i + 1) * lineHeight - paint.descent(), paint);
			}
		}
	}
}
