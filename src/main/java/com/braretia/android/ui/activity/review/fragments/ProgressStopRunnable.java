/*
 * Turns off the track list activity's indeterminate progress spinner, swallowing any exception,
 * such as one thrown when the fragment has no activity.
 */
package com.braretia.android.ui.activity.review.fragments;

class ProgressStopRunnable implements Runnable {
    final TrackListFragment fragment;

    ProgressStopRunnable(TrackListFragment owner) {
        fragment = owner;
    }

    @Override
    public void run() {
        try {
            fragment.getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
        } catch (Exception e) {
            // ignored
        }
    }
}
