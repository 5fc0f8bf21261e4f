/*
 * Dialog button handler that dismisses the dialog it was clicked in; it stores the owning fragment
 * but does not use it.
 */
package com.braretia.android.ui.activity.review.fragments;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final TrackListFragment owner;
	
	DismissClickListener(TrackListFragment owner) {
		this.owner=owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}
}
