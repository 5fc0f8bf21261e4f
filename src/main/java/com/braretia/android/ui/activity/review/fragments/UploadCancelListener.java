/*
 * Handles the negative button of the upload confirmation in the main review fragment: it only
 * cancels the dialog, so no upload starts.
 */
package com.braretia.android.ui.activity.review.fragments;

import android.content.DialogInterface;

class UploadCancelListener implements DialogInterface.OnClickListener {
    final ReviewMainFragment fragment;

    UploadCancelListener(ReviewMainFragment owner) {
        fragment = owner;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.cancel();
    }
}
