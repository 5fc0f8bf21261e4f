/*
 * Returns the recorded Track after flush() has written its pending points.
 */
package com.braretia.android.geo;

import android.content.Context;

/**
 * For tests: a GPS workout recorded through TrackManager, one point a second heading north and
 * climbing a metre every 10 s, then written to the database as the poll thread does at its end.
 */
public class RecordedTracks {

	public static Track record(Context context, long start, int seconds, double metresPerSecond) {
		TrackManager manager = new TrackManager(context, null, null, null, 0, false, false);
		for (int i = 0; i <= seconds; i++) {
			// 111195 m is one degree of latitude, so each point moves metresPerSecond north; 20 +
			// i / 10 is integer division, raising the altitude 1 m every 10 points.
			manager.addPoint(51.5 + i * metresPerSecond / 111195.0, -0.1, 20 + i / 10, 5, start + i * 1000L, 0, 0, false);
		}
		manager.flush();
		return manager.getTrack();
	}
}
