/*
 * Applies a map-follow choice. Item 0 turns on following and initial zoom; any other item turns
 * following off and leaves initial zoom as it was.
 */
package com.braretia.android.ui.activity.record.fragment;

import android.content.DialogInterface;

class DialogFlagListener implements DialogInterface.OnClickListener {
	final TrackMapFragment owner;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			owner.followLocation = true;
			owner.initialZoom = true;
		} else {
			owner.followLocation = false;
		}
		dialog.dismiss();
	}

	DialogFlagListener(TrackMapFragment owner) {
		this.owner = owner;
	}
}
