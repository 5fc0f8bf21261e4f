/*
 * Drives a replay on a background thread while the fragment's replaying flag is set. Each pass
 * loads the point at playingId and posts the fragment's updater to the main-thread handler to draw
 * it. It then advances playingId by step times speed unless paused (state 2) and sleeps interval
 * milliseconds. It ends on the last point or when no point loads; clearing replaying from
 * elsewhere ends it after the current pass.
 */
package com.braretia.android.ui.activity.review.fragments;

import android.util.Log;

import com.braretia.android.PreferenceStore;
import com.braretia.android.xml.XmlException;

class PlaybackThread extends Thread {
	
	final ReplayFragment fragment;

	PlaybackThread(ReplayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		try {
			while (fragment.replaying) {
				try {

					fragment.playPoint = fragment.loadPoint(fragment.playingId);

					if (fragment.playPoint != null) {
						// Run on main thread
						fragment.handler.post(fragment.updater);

						if (fragment.isLastPoint()) {
							fragment.replaying = false;
							if (PreferenceStore.isDebugBuild())
								Log.i(fragment.logTag(),
										"Replay wasLastPoint: stopping");
						} else {

							if (fragment.state != 2) {
								// Play
								if (fragment.step == 1) {
									fragment.playingId += fragment.step * fragment.speed;
								}
								// Rewind
								else if (fragment.step == -1) {
									fragment.playingId += fragment.step * fragment.speed;
								}
							}
						}
						// Rewind can overshoot: id 2 with step -1 and speed 4 gives -2, which is
						// clamped to 0 and then treated as the end by isLastPoint.
						if (fragment.playingId < 0)
							fragment.playingId = 0;
					} else {
						fragment.replaying = false;
						if (PreferenceStore.isDebugBuild()) {
							Log.i(fragment.logTag(),
									"Replay no point to play");
						}
					}

				} catch (XmlException e) {
					// playingId is not advanced after a load failure, so the same id is retried
					// after the sleep.
					if (PreferenceStore.isDebugBuild()) {
						Log.e(fragment.logTag(), "Playback network error", e);
					}
				}

				// Rest
				if (fragment.replaying) {
					sleep(fragment.interval);
				}
			}

			fragment.replaying = false;
			if (PreferenceStore.isDebugBuild())
				Log.i(fragment.logTag(), "Replay Finished");

		} catch (Throwable t) {
			if (PreferenceStore.isDebugBuild())
				Log.e(fragment.logTag(), "tracking failed", t);
		}
	}
}
