/*
 * Draws a route on a Google map as one red polyline through a start point, a list of intermediate
 * track summaries and an end point, with optional start and end markers. update stores all inputs
 * and then redraws. The first successful redraw adds the polyline and markers to the map, and
 * later ones move them. show and hide toggle only the shapes already created.
 */
package com.braretia.android.ui.map;

import android.util.Log;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.braretia.android.geo.TrackSummary;
import com.braretia.android.ui.ChartColors;
import com.braretia.android.ui.activity.pro.R;

import java.util.ArrayList;

public class TrackOverlay {
	
	protected TrackSummary[] tracks;
	protected TrackSummary track;
	protected TrackSummary lastTrack;
	String title;
	String snippet;
	
	protected GoogleMap map;
	protected float width = 1;
	/**
	 * Checked at first polyline creation and on every later redraw; markers are created only if it
	 * was true when the polyline was first added.
	 */
	protected boolean showMarkers = false;
	protected BitmapDescriptor startIcon;
	protected BitmapDescriptor endIcon;
	protected Polyline polyline;
	protected Marker startMarker;
	protected Marker endMarker;
	
	public TrackOverlay(GoogleMap map, boolean showMarkers, float width) {
		this.map = map;
		this.showMarkers = showMarkers;
		this.width = width;
		startIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_start_marker_2);
		endIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_end_marker_2);
	}

	public void hide() {
		if (polyline != null) {
			polyline.setVisible(false);
		}
		if (startMarker != null) {
			startMarker.setVisible(false);
		}
		if (endMarker != null) {
			endMarker.setVisible(false);
		}
	}
	
	public void update(TrackSummary track, TrackSummary[] tracks, TrackSummary lastTrack, String title, String snippet) {
		this.title = title;
		this.snippet = snippet;
		this.track = track;
		this.tracks = tracks;
		this.lastTrack = lastTrack;
		redraw();
	}
	
	public void show() {
		if (polyline != null) {
			polyline.setVisible(true);
		}
		if (startMarker != null) {
			startMarker.setVisible(true);
		}
		if (endMarker != null) {
			endMarker.setVisible(true);
		}
	}
	
	public void redraw() {
		try {
			// Fewer than two summaries draws nothing; with two or more, track and lastTrack must
			// both be non-null, or the dereference throws and is logged below.
			if (tracks != null && tracks.length > 1) {
				ArrayList<LatLng> points = new ArrayList<LatLng>();
				// add the first point only if it is not already an end of the track list
				if (tracks[0].getStartTime() != track.getStartTime() && tracks[tracks.length -1].getStartTime() != track.getStartTime()) {
					points.add(track.toLatLng());
				}
				for (int i = 0; i < tracks.length; i++) {
					points.add(tracks[i].toLatLng());
				}
				if (tracks[0].getStartTime() != lastTrack.getStartTime() && tracks[tracks.length -1].getStartTime() != lastTrack.getStartTime()) {
					points.add(lastTrack.toLatLng());
				}
				if (polyline == null) {
					// The line is drawn three times the configured width.
					polyline = map.addPolyline(new PolylineOptions().addAll(points).width(width * 3).color(ChartColors.RED));
					if (showMarkers) {
						MarkerOptions start = new MarkerOptions().position(track.toLatLng()).icon(startIcon);
						startMarker = map.addMarker(start);
						MarkerOptions end = new MarkerOptions().position(lastTrack.toLatLng()).title(title).snippet(snippet).icon(endIcon);
						endMarker = map.addMarker(end);
					}
				} else {
					polyline.setPoints(points);
					if (showMarkers) {
						startMarker.setPosition(track.toLatLng());
						endMarker.setPosition(lastTrack.toLatLng());
						// The info window is shown before the new title and snippet are set on the
						// marker.
						endMarker.showInfoWindow();
						endMarker.setTitle(title);
						endMarker.setSnippet(snippet);
					}
				}
			}
		} catch (Throwable ex) {
			Log.e("TrackOverlay", "draw failed", ex);
		}
	}

}
