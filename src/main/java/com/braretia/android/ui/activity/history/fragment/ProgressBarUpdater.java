/*
 * Posted by resetView through handler2, it shows or hides the action bar's indeterminate spinner
 * to match the fragment's loading flag, and does nothing once the fragment is detached.
 */
package com.braretia.android.ui.activity.history.fragment;

class ProgressBarUpdater implements Runnable {
    final TrackMapFragment fragment;
    ProgressBarUpdater(TrackMapFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void run() {
        if (fragment.getSherlockActivity() != null) {
            fragment.getSherlockActivity().setSupportProgressBarIndeterminateVisibility(fragment.loading);
        }
    }
}
