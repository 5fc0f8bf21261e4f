/*
 * Stand-in for Google Maps v2's GoogleMap (no Play services or map renderer here): keeps the camera, map
 * type, UI settings and the markers, polylines, polygons and circles the app adds, answers what the app
 * reads back, and draws them plainly on its MapView (a coloured ground for the map type, no tiles).
 * Camera changes take effect at once (no animation) and are reported to the camera listener.
 */
package com.google.android.gms.maps;

import android.graphics.Canvas;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;
	public static final int MAP_TYPE_TERRAIN = 3;
	public static final int MAP_TYPE_HYBRID = 4;

	static final float MIN_ZOOM = 2;
	static final float MAX_ZOOM = 21;

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);
	}

	private final MapView view;
	private final UiSettings uiSettings;
	private final List<Polygon> polygons = new ArrayList<Polygon>();
	private final List<Circle> circles = new ArrayList<Circle>();
	private final List<Polyline> polylines = new ArrayList<Polyline>();
	private final List<Marker> markers = new ArrayList<Marker>();
	private CameraPosition cameraPosition = CameraPosition.fromLatLngZoom(new LatLng(0, 0), MIN_ZOOM);
	private int mapType = MAP_TYPE_NORMAL;
	private OnCameraChangeListener onCameraChangeListener;

	GoogleMap(MapView view) {
		this.view = view;
		this.uiSettings = new UiSettings(view);
	}

	private float density() {
		return view.getResources().getDisplayMetrics().density;
	}

	public final CameraPosition getCameraPosition() {
		return cameraPosition;
	}

	public final float getMaxZoomLevel() {
		// Always 21 in this stub, while the real map's maximum depends on the map type and the
		// camera's position.
		return MAX_ZOOM;
	}

	public final void moveCamera(CameraUpdate update) {
		CameraPosition moved = update.apply(cameraPosition, view.getWidth(), view.getHeight(), density());
		cameraPosition = CameraPosition.fromLatLngZoom(moved.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, moved.zoom)));
		view.postInvalidate();
		if (onCameraChangeListener != null) {
			onCameraChangeListener.onCameraChange(cameraPosition);
		}
	}

	/** There is no animation here: the camera moves at once. */
	public final void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	public final Projection getProjection() {
		return new Projection(cameraPosition, view.getWidth(), view.getHeight(), density());
	}

	public final UiSettings getUiSettings() {
		return uiSettings;
	}

	public final int getMapType() {
		return mapType;
	}

	public final void setMapType(int type) {
		mapType = type;
		view.postInvalidate();
	}

	public final void setOnCameraChangeListener(OnCameraChangeListener listener) {
		onCameraChangeListener = listener;
	}

	public final Circle addCircle(CircleOptions options) {
		Circle circle = new Circle(options, view);
		circles.add(circle);
		view.postInvalidate();
		return circle;
	}

	public final Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options, view);
		markers.add(marker);
		view.postInvalidate();
		return marker;
	}

	public final Polygon addPolygon(PolygonOptions options) {
		Polygon polygon = new Polygon(options, view);
		polygons.add(polygon);
		view.postInvalidate();
		return polygon;
	}

	public final Polyline addPolyline(PolylineOptions options) {
		Polyline polyline = new Polyline(options, view);
		polylines.add(polyline);
		view.postInvalidate();
		return polyline;
	}

	/** Drops every shape and marker. */
	void clear() {
		// Package-private here, while the real GoogleMap.clear() is public, so app code cannot
		// call it on this stub.
		polygons.clear();
		circles.clear();
		polylines.clear();
		markers.clear();
		view.postInvalidate();
	}

	/** Draws the ground for the map type, then the shapes in the order added, markers on top. */
	void draw(Canvas canvas) {
		if (mapType == MAP_TYPE_SATELLITE || mapType == MAP_TYPE_HYBRID) {
			canvas.drawColor(0xFF3C4A36);
		} else if (mapType == MAP_TYPE_TERRAIN) {
			canvas.drawColor(0xFFDDE6C9);
		} else {
			canvas.drawColor(0xFFEDE9E1);
		}
		Projection projection = getProjection();
		for (Polygon polygon : polygons) {
			polygon.draw(canvas, projection);
		}
		for (Circle circle : circles) {
			circle.draw(canvas, projection);
		}
		for (Polyline polyline : polylines) {
			polyline.draw(canvas, projection);
		}
		for (Marker marker : markers) {
			marker.draw(canvas, projection, view.getContext());
		}
	}
}
