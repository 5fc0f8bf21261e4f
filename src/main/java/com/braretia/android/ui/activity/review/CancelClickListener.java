/*
 * Cancels the dialog it is attached to when its button is clicked, leaving any uploads untouched.
 */
package com.braretia.android.ui.activity.review;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final UploadListActivity activity;

	CancelClickListener(UploadListActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
