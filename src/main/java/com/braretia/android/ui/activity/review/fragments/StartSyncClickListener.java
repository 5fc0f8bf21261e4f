/*
 * Dialog button handler that starts an InitialisationTask for the owning fragment. It stores the
 * task's progress dialog on the fragment, runs the task, then closes the prompt.
 */
package com.braretia.android.ui.activity.review.fragments;

import android.content.DialogInterface;

import com.braretia.android.tasks.InitialisationTask;

class StartSyncClickListener implements DialogInterface.OnClickListener {
	final TrackListFragment owner;
	
	StartSyncClickListener(TrackListFragment owner) {
		this.owner=owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		try {
			InitialisationTask task = new InitialisationTask(owner.getActivity(), owner, false, false);
			// The progress dialog is shown and stored on the fragment before execute, so the field
			// is already set once the task starts.
			owner.progressDialog = task.showProgress(owner.getActivity());
			task.execute(new Void[0]);
			dialog.dismiss();
		} catch (Throwable ex) { }
	}
}
