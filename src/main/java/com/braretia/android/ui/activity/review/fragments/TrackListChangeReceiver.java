/*
 * On a "TrackChange" broadcast, resets the list fragment's paging state, empties its adapter and
 * reloads tracks from the start.
 */
package com.braretia.android.ui.activity.review.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class TrackListChangeReceiver extends BroadcastReceiver {
    final TrackListFragment fragment;

    TrackListChangeReceiver(TrackListFragment owner) {
        fragment = owner;
    }

    @Override
    public void onReceive(Context paramContext, Intent paramIntent) {
        Log.i("TrackListFragment","Received track data changed broadcast");
        this.fragment.allLoaded = false;
        // Resetting to -1 matters because loadTracks skips an id equal to the last one requested.
        this.fragment.fromId = -1L;
        this.fragment.adapter.clear();
        this.fragment.loadTracks(0);
    }
}
