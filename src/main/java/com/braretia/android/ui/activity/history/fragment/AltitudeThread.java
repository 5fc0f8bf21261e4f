/*
 * Runs on a background thread to load altitude summary points for one lap, labelled by the prefix
 * plus the lap's label. It stores them in the fragment's pointSet and posts routeDrawer to
 * handler2. The finally block calls resetView(false) whether loading succeeded or threw.
 */
package com.braretia.android.ui.activity.history.fragment;

import com.braretia.android.ui.activity.history.Lap;
import com.braretia.android.xml.XmlLoader;

class AltitudeThread extends Thread {
	final String prefix;
	final Lap track;
	final TrackMapFragment fragment;

	AltitudeThread(TrackMapFragment fragment, String prefix, Lap track) {
		this.fragment = fragment;
		this.prefix = prefix;
		this.track = track;
	}

	@Override
	public void run() {
		try {
			fragment.pointSet = XmlLoader.getTrackSummary(fragment.trackId,
					"altitude", false, prefix + track.getLabel());
			fragment.handler2.post(fragment.routeDrawer);
		} catch (Exception e) {
		} finally {
			fragment.resetView(false);
		}
	}
}
