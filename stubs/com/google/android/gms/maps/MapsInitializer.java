/*
 * Stand-in for Google Maps v2's MapsInitializer (no Play services here): the stand-in map and its
 * factories need no set-up, so initialising always succeeds.
 */
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

public final class MapsInitializer {

	private MapsInitializer() {
	}

	public static synchronized int initialize(Context context) {
		// Always SUCCESS here; the real call can report that Google Play services is missing.
		return ConnectionResult.SUCCESS;
	}
}
