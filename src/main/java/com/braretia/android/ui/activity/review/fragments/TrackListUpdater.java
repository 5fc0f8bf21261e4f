/*
 * Appends one page of loaded tracks to the fragment's adapter. When the first page comes back
 * empty, it shows a "no stored tracks" toast and may offer the upgrade dialog. Exceptions are
 * swallowed, so a failed update leaves the list unchanged.
 */
package com.braretia.android.ui.activity.review.fragments;

import android.widget.Toast;

import com.braretia.android.PreferenceStore;
import com.braretia.android.ui.activity.pro.R;

import java.util.ArrayList;

/**
 * used to update track list from the main activity thread
 *
 */
class TrackListUpdater implements Runnable {
	final TrackListFragment owner;
	final ArrayList tracks;
	final long offset;
	
	TrackListUpdater(TrackListFragment owner, ArrayList tracks, long offset) {
		this.owner=owner;
		this.tracks=tracks;
		this.offset=offset;
	}

	@Override
	public void run() {
		try {
			if (owner.adapter != null) {
				owner.adapter.addTracks(tracks);
			}
			// An offset of 0 with no rows means nothing is stored at all, not that later pages ran
			// out.
			if (offset == 0 && tracks.isEmpty()) {
				Toast.makeText(owner.getActivity(), R.string.no_stored_tracks, Toast.LENGTH_LONG).show();
				if (PreferenceStore.isProPackage(owner.getActivity()) && ! PreferenceStore.isShownOtherApp(owner.getActivity())) {
					String arry = PreferenceStore.getSignedAppNames(owner.getActivity());
					// The upgrade dialog appears only when PreferenceStore returns a non-empty
					// list of app names.
					if (arry.length() > 0) {
						owner.showUpgradeDialog(arry);
					}
				}
			}
		} catch (Exception e) { }
	}
}
