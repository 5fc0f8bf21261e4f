/*
 * Stand-in for Google Maps v2's UiSettings (no map renderer here): keeps whether the map's zoom
 * buttons are shown; the stand-in MapView draws them and zooms when they are tapped.
 */
package com.google.android.gms.maps;

import android.view.View;

public final class UiSettings {

	private final View owner;
	private boolean zoomControlsEnabled = true;

	UiSettings(View owner) {
		this.owner = owner;
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
		owner.postInvalidate();
	}

	public boolean isZoomControlsEnabled() {
		return zoomControlsEnabled;
	}
}
