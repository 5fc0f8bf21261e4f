/*
 * Runs on the main thread after each PlaybackThread load. It draws the loaded point with showPoint
 * or stops replay when none loaded. On the last point it clears replaying and refreshes the menu
 * so Play replaces Pause.
 */
package com.braretia.android.ui.activity.review.fragments;

import android.util.Log;

import com.braretia.android.PreferenceStore;

class UpdaterRunnable implements Runnable {
	
	final ReplayFragment fragment;
	
	UpdaterRunnable(ReplayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.playPoint != null) {
			fragment.showPoint(fragment.playPoint);
		} else {
			fragment.replaying = false;
			if (PreferenceStore.isDebugBuild()) {
				Log.i(fragment.logTag(),
						"updater: Replay no point to play");
			}
		}
		if (fragment.isLastPoint()) {
			fragment.replaying = false;
			if (PreferenceStore.isDebugBuild())
				Log.i(fragment.logTag(),
						"updater: wasLastPoint");
			fragment.invalidateMenu();
		}
	}
}
