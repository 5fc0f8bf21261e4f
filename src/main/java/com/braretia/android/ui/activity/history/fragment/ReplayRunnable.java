/*
 * Replays one step: it shows the fragment's currentPoint when one is set. Otherwise it ends replay
 * by clearing the replaying flag, and logs that only in debug builds.
 */
package com.braretia.android.ui.activity.history.fragment;

import android.util.Log;

import com.braretia.android.PreferenceStore;

class ReplayRunnable implements Runnable {
    final TrackMapFragment fragment;

    ReplayRunnable(TrackMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.currentPoint != null) {
            fragment.showPoint(fragment.currentPoint);
        } else {
            // A null currentPoint means nothing is left to show, so replay mode is switched off.
            fragment.replaying = false;
            if (PreferenceStore.isDebugBuild()) {
                Log.i(fragment.logTag(), "updater: Replay no point to play");
            }
        }
    }
}
