/*
 * Draws a marker for one track point on a Google map as a translucent circle plus an arrow made of
 * two filled triangles. It keeps those three map shapes between calls, so later redraws move the
 * existing shapes instead of adding new ones. update stores a new point and redraws only when its
 * lap index differs from the stored one. redraw sizes everything from the current camera zoom, and
 * show and hide toggle the visibility of whatever shapes already exist.
 */
package com.braretia.android.ui.map;

import android.util.Log;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.braretia.android.Sector;
import com.braretia.android.geo.TrackSummary;
import com.braretia.android.ui.ChartColors;

import java.util.Arrays;
import java.util.List;

public class ArrowV2Overlay {
	
	protected TrackSummary track;
	protected Circle circle;
	/**
	 * Read only in redraw, and the colors it picks reach only newly created shapes; the update
	 * branches change position, radius and points but never colors.
	 */
	protected boolean highlighted;
	protected Polygon headPolygon;
	protected Polygon tailPolygon;
	protected String label;
	protected GoogleMap map;
	private float baseSize;
	
	public ArrowV2Overlay(float baseSize, GoogleMap map) {
		this.baseSize = baseSize;
		this.map = map;
	}
	
	public void hide() {
		if (headPolygon != null) {
			headPolygon.setVisible(false);
		}
		if (tailPolygon != null) {
			tailPolygon.setVisible(false);
		}
		if (circle != null) {
			circle.setVisible(false);
		}
	}

	public void update(TrackSummary track, String label) {
		// A first call, or one whose lap index differs from the stored one, replaces point and
		// label and redraws; a call with the same lap index changes nothing, not even the label.
		if (this.track == null || (this.track.getLapIndex() != track.getLapIndex()) ) {
			this.track = track;
			this.label = label;
			redraw();
		}
	}
	
	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}
	
	public void show() {
		if (headPolygon != null) {
			headPolygon.setVisible(true);
		}
		if (tailPolygon != null) {
			tailPolygon.setVisible(true);
		}
		if (circle != null) {
			circle.setVisible(true);
		}
	}
	
	public void redraw() {
		try {
			int m = 1;
			if (track != null) {
				LatLng ll = track.toLatLng();
				float zoom = map.getCameraPosition().zoom;
				// scale the arrow up as the map zooms out
				if (zoom < 19) {
					// The factor doubles per zoom level below 19 and is truncated to int: zoom 17
					// gives 4, zoom 16.5 gives 2^2.5 ≈ 5.66, cast to 5.
					m = (int) Math.pow(2, 19 - zoom);
				}
				// Radius in meters for both the circle and the sector; zoom 17 with m 4 gives 4 *
				// 19 / 4 = 19, while zoom 20 with m 1 gives 22 / 4 = 5.5.
				float radius = m * (zoom + 2) / 4;
				int c = ChartColors.RED_TRANSLUCENT;
				if (highlighted) {
					c = ChartColors.BLUE_FAINT;
				}
				if (circle == null) {
					CircleOptions options = new CircleOptions().center(ll).radius(radius).strokeColor(c).fillColor(c).strokeWidth(1.0f);
					circle = map.addCircle(options);
				} else {
					circle.setCenter(ll);
					circle.setRadius(radius);
				}
				int c2 = ChartColors.RED;
				if (highlighted) {
					c2 = ChartColors.BLUE;
				}
				Sector sector = Sector.sectorAt(track.getAscent(), ll, radius);
				// Both triangles share the tip-origin edge, one closed through the right point and
				// the other through the left point, so they meet along that edge.
				List<LatLng> headPoints = Arrays.asList(
						new LatLng(sector.tip.latitude, sector.tip.longitude),
						new LatLng(sector.rightPoint.latitude, sector.rightPoint.longitude),
						new LatLng(sector.origin.latitude, sector.origin.longitude)
				);
				List<LatLng> tailPoints = Arrays.asList(
						new LatLng(sector.origin.latitude, sector.origin.longitude),
						new LatLng(sector.leftPoint.latitude, sector.leftPoint.longitude),
						new LatLng(sector.tip.latitude, sector.tip.longitude)
				);
				/* Arrow head */
				if (headPolygon == null) {
					PolygonOptions options2 = new PolygonOptions().addAll(headPoints).fillColor(c2).strokeWidth(1.0f).strokeColor(c2);
					headPolygon = map.addPolygon(options2); 
				} else {
					headPolygon.setPoints(headPoints);
				}
				/* Arrow tail */
				if (tailPolygon == null) {
					PolygonOptions options3 = new PolygonOptions().addAll(tailPoints).fillColor(c2).strokeWidth(1.0f).strokeColor(c2);
					tailPolygon = map.addPolygon(options3); 
				} else {
					tailPolygon.setPoints(tailPoints);
				}
			}
		} catch (Throwable ex) {
			// Errors are logged rather than thrown, so a failed redraw leaves the shapes in
			// whatever state the steps before the failure left them.
			Log.e("ArrowV2Overlay", "draw failed", ex);
		}
	}

}
