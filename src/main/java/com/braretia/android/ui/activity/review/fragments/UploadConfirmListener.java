/*
 * Handles the positive button of the upload confirmation: it builds an initialisation task for the
 * fragment, stores the task's progress dialog on the fragment so onStop can dismiss it, starts the
 * task and closes the confirmation.
 */
package com.braretia.android.ui.activity.review.fragments;

import android.content.DialogInterface;

import com.braretia.android.tasks.InitialisationTask;

class UploadConfirmListener implements DialogInterface.OnClickListener {
    final ReviewMainFragment fragment;

    UploadConfirmListener(ReviewMainFragment owner) {
        fragment = owner;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        // Any throwable is swallowed; one raised before dismiss() skips the explicit dismiss.
        try {
            InitialisationTask task = new InitialisationTask(this.fragment.getActivity(), this.fragment, false, false);
            this.fragment.progressDialog = task.showProgress(this.fragment.getActivity());
            task.execute(new Void[0]);
            paramDialogInterface.dismiss();
            return;
        } catch (Throwable t) {
            //Ignore
        }
    }
}
