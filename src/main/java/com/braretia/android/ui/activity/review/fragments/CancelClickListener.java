/*
 * Dialog button handler that cancels the dialog it was clicked in; it stores the owning fragment
 * but does not use it.
 */
package com.braretia.android.ui.activity.review.fragments;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final TrackListFragment owner;
	
	CancelClickListener(TrackListFragment owner) {
		this.owner=owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
