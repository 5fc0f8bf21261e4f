/*
 * Handles the negative button of the delete confirmation built by the main review fragment: it
 * only cancels the dialog, so the track stays.
 */
package com.braretia.android.ui.activity.review.fragments;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {
    final ReviewMainFragment fragment;

    DeleteCancelListener(ReviewMainFragment owner) {
        fragment = owner;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.cancel();
    }
}
