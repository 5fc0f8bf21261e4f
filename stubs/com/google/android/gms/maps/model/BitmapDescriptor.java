/*
 * Stand-in for Google Maps v2's BitmapDescriptor (no Play services here): an image for a marker, given by
 * its resource; the stand-in map loads it when it draws the marker.
 */
package com.google.android.gms.maps.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class BitmapDescriptor {

	private final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	/** For the stand-in map: the image, from the resources of the map's context. */
	public Drawable loadDrawable(Context context) {
		return context.getResources().getDrawable(resourceId, context.getTheme());
	}
}
