/*
 * Kept by the main review fragment: on each "TrackChange" broadcast it reloads the same track id
 * from the fragment's database and refreshes only the upload status widgets, not the rest of the
 * summary.
 */
package com.braretia.android.ui.activity.review.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.braretia.android.geo.Track;

class TrackChangeReceiver extends BroadcastReceiver {
    final ReviewMainFragment fragment;

    TrackChangeReceiver(ReviewMainFragment owner) {
        fragment = owner;
    }

    @Override
    public void onReceive(Context paramContext, Intent paramIntent) {
        Log.i("ReviewMainFragment", "Received track data changed broadcast reloading:" + this.fragment.track.getId());
        this.fragment.track = Track.loadTrack(this.fragment.trackDb, this.fragment.track.getId());
        this.fragment.updateTrackStatus();
    }
}
