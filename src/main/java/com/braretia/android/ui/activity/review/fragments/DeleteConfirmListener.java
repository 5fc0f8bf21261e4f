/*
 * Handles the positive button of the delete confirmation: it deletes the fragment's track,
 * broadcasts "TrackChange" so registered receivers reload, and then finishes the hosting activity.
 */
package com.braretia.android.ui.activity.review.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final ReviewMainFragment fragment;

    DeleteConfirmListener(ReviewMainFragment owner) {
        fragment = owner;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        // Failures in any of the three steps are logged; a failure before finish() leaves the
        // activity open.
        try {
            this.fragment.track.deleteTrack();
            Intent i = new Intent("TrackChange");
            this.fragment.getActivity().sendBroadcast(i);
            this.fragment.getActivity().finish();
        } catch (Throwable t) {
            Log.e("ReviewMainFragment", "failed delete", t);
        }
    }

}
