/*
 * Background thread that reads one page of up to ten tracks, starting at offset, from the
 * fragment's track database. It hands the page to the fragment to post through the handler, and on
 * every exit it clears loadInProgress and posts hideProgress.
 */
package com.braretia.android.ui.activity.review.fragments;

import android.os.Handler;

import com.braretia.android.geo.Track;

import java.util.ArrayList;

class TrackLoaderThread extends Thread {
	private final long offset;
	private final Handler handler;
	final TrackListFragment owner;
	
	TrackLoaderThread(TrackListFragment owner, long offset, Handler handler) {
		this.owner = owner;
		this.offset = offset;
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			ArrayList newData = Track.loadAllTracks(owner.trackDb,false, 10, offset);
			// A page shorter than the requested ten means no rows remain after it, so the fragment
			// is marked fully loaded.
			if (newData.size() < 10) {
				owner.allLoaded = true;
			}
			owner.postTrackList(handler, newData, offset);
		} catch (Exception ex) {
			// failures are ignored; the progress indicator is still hidden below
		} finally {
			owner.loadInProgress = false;
			handler.post(owner.hideProgress);
		}
	}
}
